/*
 * Displays one comment as rich text: the poster's name, an optional reply target, then the body,
 * in which people and places become tappable links. bindComment rebuilds a shared
 * SpannableStringBuilder from a Comment and sets it as the text. A tap outside any link does one
 * of two things. If the signed-in user wrote the comment, it offers to delete it; otherwise it
 * opens the shared InputBar to reply to the poster. Both paths send a request through
 * NewApiManager and report success through apiListener to the OnCommentChangedListener. The view's
 * tag tells the two kinds of tap apart: onTouchEvent clears it on each press, and a link tap sets
 * it.
 */
package com.baidu.android.dragonball.business.superplus.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.poi.bean.Comment;
import com.baidu.android.dragonball.business.poi.bean.DeleteCommentRequest;
import com.baidu.android.dragonball.login.LoginManager;
import com.baidu.android.dragonball.net.DBHttpResponse;
import com.baidu.android.dragonball.net.NewApiManager;
import com.baidu.android.dragonball.utils.ListScrollTask;
import com.baidu.android.dragonball.view.widgets.InputBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedCommentView extends TextView {
    private SpannableStringBuilder builder;
    /**
     * posterColor and topicColor are both read from the same resource, feed_shared_color, in
     * initView.
     */
    private int posterColor;
    private int topicColor;
    /**
     * Set by bindComment. The click listener reads it without a null check, so bindComment must
     * run before the view can be tapped.
     */
    private Comment comment;
    private boolean selected = false;
    /**
     * Notified only after a delete or reply request reports success. It may stay null, in which
     * case success is silent.
     */
    private OnCommentChangedListener listener;
    /**
     * Exists only while the reply InputBar is open. It is created in the click listener, and the
     * bar's hide callback stops it and clears it.
     */
    private ListScrollTask scrollTask;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final View view = v;
            // A non-null tag means a link span inside the text already handled this tap, so the
            // view's own action is skipped.
            if (view.getTag() == null) {
                // Comparing the poster id with the signed-in user's id chooses between the delete
                // menu and the reply bar.
                if (comment.getPosterID() == LoginManager.INSTANCE.getUserInfo().userid) {
                    CharSequence[] items = {getContext().getResources().getString(R.string.feed_comment_delete)};
                    new CustomAlertDialog.Builder(getContext()).setTitleRes(R.string.business_feed_operate)
                            .setItemsList(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog closes at once. The result of the delete arrives
                                    // later in apiListener.
                                    NewApiManager.getInstance().request(new DeleteCommentRequest(comment.getId()), apiListener);
                                    dialog.dismiss();
                                }
                            }).getDialog().show();
                } else {
                    InputBar inputBar = InputBar.getInstance(getContext());

                    // The hint names the poster by note name when one is set and by nickname
                    // otherwise, the same rule bindComment uses for the displayed name.
                    inputBar.setHint(getContext().getResources().getString(R.string.feed_comment_toast_hint_reply)
                            + (TextUtils.isEmpty(comment.getPosterNoteName()) ? comment.getNickname() : comment.getPosterNoteName()));
                    inputBar.setButtonText(R.string.feed_comment);
                    inputBar.show(new InputBar.OnInputListener() {
                        @Override
                        public final boolean onInput(CharSequence text) {
                            // Empty input sends nothing and returns false. Non-empty input sends a
                            // reply on the same object, addressed to the poster's id, and returns
                            // true.
                            if (!TextUtils.isEmpty(text)) {
                                NewApiManager.getInstance()
                                        .request(Comment.createRequest(2, comment.getObjectId(), text.toString(), comment.getPosterID()), apiListener);
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }, new InputBar.OnHideListener() {
                        @Override
                        public final void onHide() {
                            if (scrollTask != null) {
                                scrollTask.stop();
                                scrollTask = null;
                            }
                        }
                    });
                    // The task is given the tapped view as its target. onHide is the only place
                    // that stops it.
                    scrollTask = new ListScrollTask(view);
                    scrollTask.start();

                }

            }
        }
    };

    public FeedCommentView(Context context) {
        super(context);
        initView(context);
    }

    public FeedCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FeedCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setListener(OnCommentChangedListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        builder = new SpannableStringBuilder();
        posterColor = context.getResources().getColor(R.color.feed_shared_color);
        topicColor = context.getResources().getColor(R.color.feed_shared_color);

        setTextSize(14);
        setTextColor(context.getResources().getColor(R.color.feed_comment_color));
        setBackgroundColor(Color.TRANSPARENT);
        setMovementMethod(LinkMovementMethod.getInstance());
        setOnClickListener(clickListener);
    }

    /**
     * The superclass handles the event first, then ACTION_DOWN clears the tag. This resets the
     * marker on every press, so only a link tap during the same gesture can set it before the
     * click listener reads it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setTag(null);
        }
        return flag;
    }

    /**
     * Fills the builder in order: the poster's name, the optional reply text and reply name, a ":
     * " separator, then the body. users is passed only to point-of-interest links, which hand it
     * to the detail page.
     */
    public final void bindComment(Comment comm, ArrayList<Contact> users) {
        comment = comm;
        builder.clear();

        String userName = TextUtils.isEmpty(this.comment.getPosterNoteName()) ?
                this.comment.getNickname() : comment.getPosterNoteName();
        appendNameSpan(builder, userName, comment.getPosterID());

        // A reply user id of zero or less leaves the reply segment out.
        if (comment.getReplyUserId() > 0) {
            builder.append(getContext().getResources().getString(R.string.feed_comment_reply_text));
            appendNameSpan(builder, comment.getReplyUserName(), comment.getReplyUserId());
        }
        builder.append(": ");

        // The content list mixes plain strings with objects that hold a type "t", an id "v" and
        // display text "c". An empty list falls back to the plain content string.
        JSONArray objectArray = comment.getContentList();
        if (objectArray.length() > 0) {
            for (int i = 0; i < objectArray.length(); i++) {
                try {
                    Object object = objectArray.get(i);
                    if (object instanceof String) {
                        builder.append(object.toString());
                    } else {
                        JSONObject obj = (JSONObject) object;
                        // All three fields are read before anything is appended. A malformed entry
                        // therefore throws here, is logged by the catch and adds no text, and
                        // later entries are still processed.
                        int type = obj.getInt("t");
                        long id = obj.getLong("v");
                        String content = obj.getString("c");
                        // Example: with "Ann: " already in the builder, start is 5, and the
                        // content "Cafe" covers 5..9.
                        int start = builder.length();
                        builder.append(content);

                        // Type 1 links to a person and type 2 to a point of interest with an added
                        // underline. Any other type leaves the text unlinked and in the default
                        // color.
                        if (type == 1) {
                            CustomClickableSpan clickableSpan = CustomClickableSpan.createPersonSpan(getContext(), id);
                            builder.setSpan(clickableSpan, start, start + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(new ForegroundColorSpan(posterColor), start,
                                    start + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if (type == 2) {
                            CustomClickableSpan clickableSpan = CustomClickableSpan.createPoiSpan(getContext(), id, users);
                            builder.setSpan(clickableSpan, start, start + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(new ForegroundColorSpan(topicColor), start,
                                    start + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // POI下存在下划线效果
                            builder.setSpan(new UnderlineSpan(), start,
                                    start + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            builder.append(comment.getContent());
        }
        setText(builder);
    }

    /**
     * Appends a name and marks it as a profile link in the reply color. start is taken before the
     * append, so both spans cover exactly the new name.
     */
    private void appendNameSpan(SpannableStringBuilder builder, String userName, long userId) {
        int start = builder.length();
        this.builder.append(userName);
        this.builder.setSpan(CustomClickableSpan.createPersonSpan(getContext(), userId), start,
                start + userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.feed_comment_reply_color)), start,
                start + userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Callback for a delete or reply sent from this view that the server reports as succeeded.
     */
    public interface OnCommentChangedListener {

        void onCommentChanged();
    }

    /**
     * Shared by the delete and reply requests. Only a succeeded response notifies the listener,
     * and false is returned in every case.
     */
    private NewApiManager.ApiListener<Object, DBHttpResponse> apiListener = new NewApiManager.ApiListener<Object, DBHttpResponse>() {
        @Override
        public final boolean onResponse(Object request, NewApiManager.ErrorStatus error, Object error2, DBHttpResponse response) {
            if (response.isSucceed()) {
                if (listener != null) {
                    listener.onCommentChanged();
                }
            }

            return false;
        }
    };

}
