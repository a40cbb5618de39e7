/*
 * A LinearLayout with no behaviour of its own. The attribute-only constructor passes a default
 * style of 0 to the three-argument one.
 */
package com.baidu.android.dragonball.business.topics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EmptyHintView extends LinearLayout {
    public EmptyHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyHintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
