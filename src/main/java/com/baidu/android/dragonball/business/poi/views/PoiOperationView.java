/*
 * A TextView that reports its text, text color and background to an optional listener so another
 * view can mirror its look. setChangeStateListener immediately pushes the current background, text
 * and color. After that, each setText, setTextColor(int) and setBackgroundDrawable call forwards
 * the new value once it has been applied. The view also remembers its click listener so
 * getOnClickListener can return it.
 */
package com.baidu.android.dragonball.business.poi.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Poi详细信息操作按钮
 * 
 */
public class PoiOperationView extends TextView {
    /**
     * 按钮状态改变监听
     * 
     */
    public interface OnChangeStateListener {
        /**
         * 按钮文字背景状态发生改变
         */
        void onBackgroundChanged(Drawable background);

        /**
         * 按钮显示文字发生改变
         */
        void onTextChanged(CharSequence text);

        /**
         * 按钮文字颜色发生改变
         */
        void onTextColorChanged(int textColor);
    }

    /**
     * Last value passed to setTextColor(int), 0 until then.
     */
    private int textColor;
    /**
     * Saved by setOnClickListener because the base View class offers no getter for its click
     * listener.
     */
    private OnClickListener clickListener;

    public OnClickListener getOnClickListener() {
        return clickListener;
    }

    public PoiOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PoiOperationView(Context context) {
        super(context);
    }

    /**
     * 只有在setChangeStateListener时，绑定该事件
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // The superclass applies the text first, so the listener always sees a value that is
        // already displayed.
        super.setText(text, type);
        if (changeStateListener != null) {
            changeStateListener.onTextChanged(text);
        }
    }

    @Override
    public void setTextColor(int color) {
        // Records the raw int; color state lists set in other ways bypass this override and are
        // not stored here.
        textColor = color;
        super.setTextColor(color);
        if (changeStateListener != null) {
            changeStateListener.onTextColorChanged(color);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        super.setBackgroundDrawable(d);
        if (changeStateListener != null) {
            changeStateListener.onBackgroundChanged(d);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
        super.setOnClickListener(l);
    }

    /**
     * There is no initializer, so setText calls made while the TextView constructor runs find this
     * null and notify no one.
     */
    private OnChangeStateListener changeStateListener;

    public final boolean hasChangeStateListener() {
        return this.changeStateListener != null;
    }

    public void setChangeStateListener(OnChangeStateListener listener) {
        changeStateListener = listener;
        if (changeStateListener != null) {
            // Uses getCurrentTextColor rather than the textColor field, so a color from XML or a
            // ColorStateList is reported correctly.
            changeStateListener.onBackgroundChanged(getBackground());
            changeStateListener.onTextChanged(getText());
            changeStateListener.onTextColorChanged(getCurrentTextColor());
        }
    }

}
