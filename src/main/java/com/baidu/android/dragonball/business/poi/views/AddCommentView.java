/*
 * Compound view that inflates the add-comment layout into itself and keeps a reference to its
 * label; every constructor runs the same setup.
 */
package com.baidu.android.dragonball.business.poi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.dragonball.R;

public class AddCommentView extends RelativeLayout {
    private TextView label;

    public AddCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public AddCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AddCommentView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout's children directly, so the
        // findViewById call that follows can find the label inside this view.
        inflate(getContext(), R.layout.view_add_comment, this);
        label = (TextView) findViewById(R.id.view_add_comment_label);
    }
}
