/*
 * A text view styled as a small fee badge. Every constructor applies the same background drawable,
 * 11sp text, a white text color and centered gravity after the superclass has read its attributes,
 * so these settings replace any size, color or gravity given in XML.
 */
package com.baidu.android.dragonball.business.superplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.android.dragonball.R;

public class FeeTag extends TextView {
    
    public FeeTag(Context context) {
        super(context);
        initView();
    }

    public FeeTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeeTag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    private void initView() {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.feed_charge_bk));
        setTextSize(11);
        setTextColor(getResources().getColor(R.color.public_white));
        setGravity(Gravity.CENTER);
    }
}
