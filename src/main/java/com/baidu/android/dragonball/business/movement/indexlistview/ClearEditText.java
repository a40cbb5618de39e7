/*
 * Text field that empties itself when the icon in its right compound-drawable slot is tapped. Text
 * changes show that icon when the text is non-empty, focus loss hides it, and focus gain shows it
 * only if there is text. onTouchEvent treats a non-null right drawable as the sign that the icon
 * is showing.
 */
package com.baidu.android.dragonball.business.movement.indexlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.baidu.android.dragonball.R;

public class ClearEditText extends EditText implements
		View.OnFocusChangeListener, TextWatcher {

	
	private Drawable cleanDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		// A right drawable given in the layout becomes the icon, and otherwise the delete_bg
		// resource is used. The bounds must be set because setCompoundDrawables, unlike its
		// WithIntrinsicBounds variant, draws with the drawable's existing bounds.
		cleanDrawable = this.getCompoundDrawables()[2];
		if (cleanDrawable == null) {
			cleanDrawable = getResources().getDrawable(
					R.drawable.delete_bg);
		}
		cleanDrawable.setBounds(0, 0, cleanDrawable.getIntrinsicWidth(),
				cleanDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A release counts as a tap on the icon when its x lies strictly between width -
		// paddingRight - iconWidth and width - paddingRight. For example, width 500, right padding
		// 20 and a 40-pixel icon give 440 < x < 480. The event still goes to super, so normal
		// cursor handling runs.
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				boolean touchable = event.getX() > (getWidth()
						- getPaddingRight() - cleanDrawable
						.getIntrinsicWidth())
						&& (event.getX() < ((getWidth() - getPaddingRight())));
				if (touchable) {
					this.setText("");
				}
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	protected void setClearIconVisible(boolean visible) {
		// Slots 0, 1 and 3 are passed back unchanged, so only the right drawable changes.
		Drawable right = visible ? cleanDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
