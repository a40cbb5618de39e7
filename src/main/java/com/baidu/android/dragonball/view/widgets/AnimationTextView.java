/*
 * Sets a TextView's text while fading the view in from fully transparent to opaque. Each
 * setAnimationText call starts the fade and then sets the new text. A call made during a fade
 * starts it again from alpha 0.
 */
package com.baidu.android.dragonball.view.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

public class AnimationTextView extends TextView {
    private ObjectAnimator animator;

    public AnimationTextView(Context context) {
        super(context);
    }

    public AnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAnimationText(CharSequence text) {
        if (animator == null) {
            // Animates this view's own alpha from 0 to 1 over 1.5 seconds. It is built only once
            // and kept in the field, so every later call reuses the same animator.
            animator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
            animator.setDuration(1500);
            animator.setInterpolator(new LinearInterpolator());
        }
        animator.start();
        setText(text);
    }
}
