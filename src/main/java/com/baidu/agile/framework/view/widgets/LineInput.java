/*
 * Reads the slot count, text size, letter spacing, input type, colour and keyboard flag from the
 * LineInput attributes, and limits the text to charCount characters. After the normal text
 * drawing, it underlines each of charCount equal slots in the text colour. The soft keyboard can
 * be raised once at creation and is hidden through hideSoftInput.
 */
package com.baidu.agile.framework.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.baidu.android.dragonball.R;

/**
 * A fixed-length input (charCount characters) drawn as one underlined slot per character, for the
 * phone number and the SMS code.
 */
public class LineInput extends EditText {

    private final int charCount;
    private final Paint linePaint = new Paint();

    public LineInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineInput);
        // Defaults to 6 slots when the attribute is absent; onDraw divides the inner width by this
        // value, so it must be above zero.
        charCount = a.getInt(R.styleable.LineInput_charCount, 6);
        float textSize = a.getDimension(R.styleable.LineInput_textSize, 0);
        float charMargin = a.getDimension(R.styleable.LineInput_charMargin, 0);
        int inputType = a.getInt(R.styleable.LineInput_inputtype, InputType.TYPE_CLASS_NUMBER);
        int textColor = a.getColor(R.styleable.LineInput_textColor, 0xFF333333);
        boolean showKeyboard = a.getBoolean(R.styleable.LineInput_showKeyboard, false);
        a.recycle();

        setFilters(new InputFilter[]{new InputFilter.LengthFilter(charCount)});
        setInputType(inputType);
        setTextColor(textColor);
        setSingleLine(true);
        setBackgroundDrawable(null);
        setCursorVisible(false);
        if (textSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // Letter spacing is given in ems, so the pixel margin is divided by the text size: a 12px
        // margin on 24px text gives 0.5.
        if (charMargin > 0) {
            setLetterSpacing(charMargin / getTextSize());
        }
        linePaint.setColor(textColor);
        linePaint.setStrokeWidth(2);
        if (showKeyboard) {
            requestFocus();
            // Posted so the request runs after the constructor returns, once the focused view can
            // be attached to its window.
            post(new Runnable() {
                @Override
                public void run() {
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(LineInput.this, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }

    public void hideSoftInput() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: 300px of width inside the padding and 6 slots give 50px slots, each underlined
        // from 5px to 45px of its slot, 1px above the bottom padding.
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) charCount;
        float y = getHeight() - getPaddingBottom() - 1;
        for (int i = 0; i < charCount; i++) {
            float x = getPaddingLeft() + i * slot;
            canvas.drawLine(x + slot * 0.1f, y, x + slot * 0.9f, y, linePaint);
        }
    }
}
