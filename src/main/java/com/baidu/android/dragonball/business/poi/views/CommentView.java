/*
 * Shows one comment and offers one action on it. setData stores the Comment, fills in the name,
 * relative time, text and avatar, and picks the action: delete for the user's own comments, reply
 * for other posters, and none otherwise. A click on the action label passes the stored comment and
 * chosen action to the callback set through setCallback. The click listener is attached only
 * inside setData, so the label does nothing until setData receives a non-null comment.
 */
package com.baidu.android.dragonball.business.poi.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.agile.framework.view.widgets.ExpandableTextView.ExpandableTextView;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.poi.bean.Comment;
import com.baidu.android.dragonball.login.LoginManager;
import com.baidu.android.sdk.tools.TimeTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.TimeZone;

/**
 * 评论view
 * 
 */
public class CommentView extends RelativeLayout implements View.OnClickListener {
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView timeView;
    private ExpandableTextView contentView;
    private TextView actionView;

    private Comment comment;
    private CommentActionType actionType;
    private CommentActionCallback callback;

    public CommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_comment, this);
        setBackgroundResource(R.color.view_background);
        avatarView = (ImageView) findViewById(R.id.view_comment_avatar);
        nicknameView = (TextView) findViewById(R.id.view_comment_nickname);
        timeView = (TextView) findViewById(R.id.text_time);
        contentView = (ExpandableTextView) findViewById(R.id.view_comment_content);
        actionView = (TextView) findViewById(R.id.view_comment_action);
    }

    public void setData(Comment comment) {
        if (comment != null) {
            this.comment = comment;
            // Compares the poster id with the logged-in user's id; this one flag drives both the
            // self name shown here and the delete action chosen later.
            boolean isSelf = comment.getPosterID() == LoginManager.INSTANCE.getUserInfo().userid;
            if (isSelf) {
                nicknameView.setText(R.string.comment_self_name);
            } else {
                nicknameView.setText(comment.getNickname());
            }
            // The time is shown relative to the current clock in the device's default time zone.
            timeView.setText(TimeTool.formatRelativeTime(getContext(), comment.getTimestamp(),
                    System.currentTimeMillis(), TimeZone.getDefault()));
            // Prefers the first entry of the content list when the list has any entries, and
            // otherwise falls back to the plain content string.
            contentView.setText(comment.getContentList().length() > 0 ? comment.getContentList().optString(0) : comment.getContent());
            // A non-empty avatar URL is loaded through ImageLoader; without one, type 2 gets the
            // system avatar and every other type gets the default avatar.
            if (!TextUtils.isEmpty(comment.getAvatarURL())) {
                ImageLoader.getInstance().displayImage(comment.getAvatarURL(), avatarView);
            } else {
                if (comment.getType() == 2) {
                    avatarView.setImageResource(R.drawable.system_avatar);
                } else {
                    avatarView.setImageResource(R.drawable.default_avatar);
                }
            }
            // This runs after the self/other naming, so a type 2 comment shows the system name
            // even when its poster id matches the current user.
            if (comment.getType() == 2) {
                nicknameView.setText(R.string.comment_system_name);
            }
            // Own comment gives delete; any positive poster id gives reply; a zero or negative id
            // clears the label and sets the action to null.
            if (isSelf) {
                actionView.setText(R.string.comment_delete);
                actionType = CommentActionType.DELETE;
            } else if (comment.getPosterID() > 0) {
                actionView.setText(R.string.comment_reply);
                actionType = CommentActionType.RELAY;
            } else {
                actionView.setText("");
                actionType = null;
            }
            // The listener is still attached when the action is null, so a click on the empty
            // label reaches the callback with a null action.
            actionView.setOnClickListener(this);
        }
    }

    public void setCallback(CommentActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Without a callback a click does nothing; with one, the callback must accept a null
        // action type.
        if (callback != null) {
            callback.onCommentAction(comment, actionType);
        }
    }

    /**
     * 评论操作类型
     * 
     */
    public enum CommentActionType {
        /*
         * 删除评论
         */
        DELETE,
        /*
         * 转发评论
         */
        RELAY,
    }

    /**
     * 点击评论中按钮的回调接口
     * 
     */
    public interface CommentActionCallback {
        /**
         * 回调
         * 
         * @param comment 点击到对应的评论
         * @param action 发生的评论事件
         */
        public void onCommentAction(Comment comment, CommentActionType action);
    }
}
