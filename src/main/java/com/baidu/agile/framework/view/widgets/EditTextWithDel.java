/*
 * EditText that shows a clear icon at its right edge while it holds text and empties itself when
 * that icon is tapped. A text watcher refreshes the icon after every change. onTouchEvent checks
 * where a touch is released before passing the event on to the normal handling.
 */
package com.baidu.agile.framework.view.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.baidu.android.dragonball.R;

public class EditTextWithDel extends EditText {
	private Context context;
	
	private Drawable emptyDrawable,clearDrawable;
	
	public EditTextWithDel(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	public EditTextWithDel(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		emptyDrawable = null;
		clearDrawable = context.getResources().getDrawable(R.drawable.login_edit_del);
		
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClearIcon();
			}

		});
		
		// Sets the icon for any text already present at construction, since the watcher reacts
		// only to later changes.
		updateClearIcon();
	}
	
	private void updateClearIcon(){
		if(length() <= 0){
			setCompoundDrawablesWithIntrinsicBounds(null, null, emptyDrawable, null);
		}else {
			setCompoundDrawablesWithIntrinsicBounds(null, null, clearDrawable, null);
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(clearDrawable != null){
			if(event.getAction() == MotionEvent.ACTION_UP){
				// The touch counts only between the icon's left edge and the right padding, that
				// is, over the icon. With no icon set, the two bounds are equal and no position
				// matches.
				boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < (getWidth() - getPaddingRight()));
				if(isInnerWidth){
					// Emptying the text fires the watcher, which removes the icon.
					setText("");
				}
			}
		}
		
		return super.onTouchEvent(event);
	}

}
