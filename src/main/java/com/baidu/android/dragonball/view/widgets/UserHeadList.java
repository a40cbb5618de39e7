package com.baidu.android.dragonball.view.widgets;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.UserInfo;
import com.baidu.android.sdk.tools.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 一行用户头像（地点详情里想去、去过的人）
 */
public class UserHeadList extends LinearLayout {

    public UserHeadList(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = SystemUtil.dip2px(getContext(), 8);
        setPadding(padding, padding, padding, padding);
    }

    public final void setUsers(List<UserInfo> users) {
        removeAllViews();
        if (users == null) {
            return;
        }
        int size = SystemUtil.dip2px(getContext(), 36);
        for (UserInfo user : users) {
            ImageView head = new ImageView(getContext());
            head.setScaleType(ImageView.ScaleType.CENTER_CROP);
            head.setImageResource(R.drawable.ic_avatar_default);
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = SystemUtil.dip2px(getContext(), 6);
            addView(head, lp);
            if (user.avatarURL != null && user.avatarURL.length() > 0) {
                ImageLoader.getInstance().displayImage(user.avatarURL, head);
            }
        }
    }
}
