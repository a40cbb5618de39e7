package com.baidu.android.dragonball.view.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 一行用户头像（地点详情里想去、去过的人）
 */
public class UserHeadList extends LinearLayout {

    public UserHeadList(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = dip(8);
        setPadding(padding, padding, padding, padding);
    }

    public final void setUsers(List<UserInfo> users) {
        removeAllViews();
        if (users == null) {
            return;
        }
        int size = dip(36);
        for (UserInfo user : users) {
            ImageView head = new ImageView(getContext());
            head.setScaleType(ImageView.ScaleType.CENTER_CROP);
            head.setImageResource(R.drawable.ic_avatar_default);
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = dip(6);
            addView(head, lp);
            if (user.avatarURL != null && user.avatarURL.length() > 0) {
                ImageLoader.getInstance().displayImage(user.avatarURL, head);
            }
        }
    }

    private int dip(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
