/*
 * Draws a vertical column of index characters supplied by an AlphaIndexAdapter and turns touches
 * on that column into index selections. setAdapter sizes the column as one fixed-height row per
 * character. onDraw centers the column and highlights the selected row. dispatchTouchEvent maps
 * the touch y to a row and hands it through selectIndex to the adapter's onIndexSelected. When
 * popupEnabled is set, selectIndex also shows a centered popup with the chosen character,
 * dismissed 800 ms after the touch ends unless another selection comes first.
 */
package com.baidu.agile.framework.view.widgets.pinnedlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.android.sdk.tools.DensityUtil;

public class AlphaIndexView extends View {

	private AlphaIndexAdapter adapter;
	/**
	 * Row currently highlighted in onDraw; -1 means none, which is also the state restored when a
	 * touch ends.
	 */
	int selectedIndex = -1;
	Paint paint = new Paint();
	boolean pressed = false;
	/**
	 * Package-private and false by default, so the popup in selectIndex stays off unless code in
	 * this package turns it on.
	 */
	boolean popupEnabled = false;
	private final float defaultTextSize = 16;
	
	private int textColor = Color.parseColor("#666666");

	private static int indexTextSize = 16;
	private PopupWindow popupWindow;
	private TextView popupText;
	/**
	 * Pixel height of one row, set by setAdapter from indexTextSize; drawing and touch mapping
	 * both assume every row has this height.
	 */
	private int itemHeight = 0;
	private Handler handler = new Handler();
	private int topOffset = 0;
	/**
	 * Sum of all row heights (rows times itemHeight); dispatchTouchEvent divides by it to turn a y
	 * offset into a row.
	 */
	private int totalHeight = 0;

	public AlphaIndexView(Context context) {
		super(context);
	}

	public AlphaIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphaIndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (adapter == null) {
			return;
		}

		if (pressed) {
			canvas.drawColor(Color.parseColor("#00000000"));
		}
		final Character[] indexText = getIndexText();
		final int width = getWidth();

		// center the index column vertically on first draw
		if (topOffset == 0) {
			topOffset = (getHeight() - totalHeight) / 2;
		}

		for (int i = 0; i < indexText.length; i++) {
			paint.setColor(textColor);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setFakeBoldText(true);
			paint.setAntiAlias(true);
			paint.setTextSize(DensityUtil.dpToPx(getContext(), defaultTextSize));
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
			}

			float xPos = width / 2 - paint.measureText(String.valueOf(indexText[i])) / 2;
			// This y is the text baseline, at the bottom of row i less the descent, so the letter
			// sits in the row that a touch maps to i.
			float yPos = topOffset + itemHeight * (i + 1) - paint.descent();
			canvas.drawText(String.valueOf(indexText[i]), xPos, yPos, paint);

			// Paint is cleared after each letter and fully re-set at the top of the loop, so the
			// highlight color never carries into the next letter.
			paint.reset();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (adapter == null)
			return false;

		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelectedIndex = selectedIndex;
		final Character[] s = getIndexText();
		// Worked case: 26 letters with a 48 px row give totalHeight 1248; a touch 100 px below
		// topOffset gives 100 / 1248 * 26 = 2.08, so row 2. Touches above the column clamp to row
		// 0; touches below it give an index of at least s.length, which the range checks below
		// ignore.
		final float c = (int) (y - topOffset);
		int newSelectedIndex = (c <= 0) ? 0 : (int) ((c / totalHeight) * s.length);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			if (oldSelectedIndex != newSelectedIndex) {
				if (newSelectedIndex >= 0 && newSelectedIndex < s.length) {
					selectIndex(newSelectedIndex);
					selectedIndex = newSelectedIndex;
					invalidate();
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (oldSelectedIndex != newSelectedIndex) {
				if (newSelectedIndex >= 0 && newSelectedIndex < s.length) {
					selectIndex(newSelectedIndex);
					selectedIndex = newSelectedIndex;
					invalidate();
				}
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			selectedIndex = -1;
			// The popup stays up for 800 ms after release; selectIndex cancels this pending
			// dismiss if a new selection arrives first.
			handler.postDelayed(dismissRunnable, 800);
			invalidate();
			
			break;
		}

		// Returning true for every event keeps the MOVE and UP events of a gesture coming to this
		// view after DOWN.
		return true;
	}

	/**
	 * The adapter must not be null, since its indexes are read at once. topOffset is reset to 0 so
	 * the next draw centers the new column again.
	 */
	public void setAdapter(AlphaIndexAdapter adapter) {
		this.adapter = adapter;
		int height = this.adapter.getIndexes().length;
		itemHeight = DensityUtil.dpToPx(getContext(),indexTextSize);
		totalHeight = height* itemHeight;
		topOffset = 0;
		invalidate();
	}

	Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
	};

	private Character[] getIndexText() {
		return adapter != null ? adapter.getIndexes() : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	private void selectIndex(int position) {
		if (adapter != null) {
			getIndexText();
			adapter.onIndexSelected(position);
			if (popupEnabled) {
				// Cancels any dismiss still pending from the last release, so a quick new touch
				// keeps the same popup on screen.
				handler.removeCallbacks(dismissRunnable);
				// Created lazily on the first selection, then reused and only retitled after that.
				if (popupWindow == null) {
					popupText = new TextView(getContext());
					popupText.setBackgroundColor(Color.GRAY);
					popupText.setTextColor(Color.CYAN);
					popupText.setTextSize(50);
					popupText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					popupWindow = new PopupWindow(popupText, 100, 100);
				}
				// The popup title is the index drawn at this position, taken from getIndexes().
				String title = String.valueOf(getIndexText()[position]);
				popupText.setText(title);
				if (popupWindow.isShowing()) {
					popupWindow.update();
				} else {
					popupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
				}
			}
		}
	}

	public static interface AlphaIndexAdapter {

		void onIndexSelected(int index);

		Character[] getIndexes();

	}
}
