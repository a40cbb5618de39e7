/*
 * Title bar view that inflates a layout holding a text and an icon. setTitle sets the text, and
 * both setIcon overloads set the icon view's background rather than its image source.
 */
package com.baidu.android.dragonball.business.poi.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.dragonball.R;

/**
 * 自定义标题栏
 * 
 */
public class TitleView extends RelativeLayout {
    private TextView titleView;
    private ImageView iconView;

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_poi_title, this);
        this.titleView = (TextView) findViewById(R.id.view_title_text);
        this.iconView = (ImageView) findViewById(R.id.view_title_icon);
    }

    public void setIcon(Drawable drawable) {
        // As a background, the drawable is stretched to the icon view's bounds rather than scaled
        // the way an image source would be.
        this.iconView.setBackgroundDrawable(drawable);
    }

    public void setIcon(int resId) {
        this.iconView.setBackgroundResource(resId);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }
}
