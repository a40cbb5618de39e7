/*
 * A TextView styled as a small centered label; every constructor applies the same look through
 * init, so tags made in layouts and in code match.
 */
package com.baidu.android.dragonball.business.superplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.android.dragonball.R;

public class TypeTag extends TextView {
    public TypeTag(Context context) {
        super(context);
        init();
    }

    public TypeTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TypeTag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * A text size of 11 is in scaled pixels, the TextView default unit; the background and text
     * color come from resources.
     */
    private void init() {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.type_tag_bg));
        setTextSize(11);
        setTextColor(getResources().getColor(R.color.color_is_business_tag));
        setGravity(Gravity.CENTER);
    }
}
