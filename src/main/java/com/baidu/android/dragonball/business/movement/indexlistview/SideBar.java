/*
 * Vertical index bar that draws the 26 letters and "#" in equal slots and turns touches into
 * letter picks. dispatchTouchEvent maps the touch y coordinate to a slot and stores it in
 * selectedIndex, which onDraw highlights. It also tells the registered listener and shows the
 * letter in an optional overlay TextView. On release or cancel, a one-second CountDownTimer hides
 * that overlay, and any further touch cancels the timer, so the overlay stays up while dragging.
 */
package com.baidu.android.dragonball.business.movement.indexlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.dragonball.R;

public class SideBar extends View {
	public static String[] LETTERS = {"A","B","C","D","E","F","G","H","I","J","K",
									   "L","M","N","O","P","Q","R","S","T","U","V",
									   "W","X","Y","Z","#"};
	/**
	 * -1 means nothing is highlighted; once a letter is picked, this always holds an index inside
	 * LETTERS.
	 */
	private int selectedIndex = -1;
	private OnTouchingLetterChangedListener changeListener;
	private Paint paint = new Paint();
	private TextView textView;
	/**
	 * Only onFinish acts: it fires once, one second after start, and hides the overlay.
	 */
	private CountDownTimer hideTimer = new CountDownTimer(1000, 1000) {
		
		@Override
		public void onTick(long millisUntilFinished) {			
		}
		
		@Override
		public void onFinish() {
			if(textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
		}
	};
	
	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setTextView(TextView textView) {
		this.textView = textView; 
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Each letter gets height / 27 pixels by integer division. The highlight is a square whose
		// side is the smaller of the bar width and the slot height, centred in the slot. For
		// example, height 540 and width 30 give 20-pixel slots and a 20-pixel square.
		int singleHeight = height / LETTERS.length;
		int singleWidth = width;
		int singleLength = singleWidth < singleHeight ? singleWidth : singleHeight;
		
		for(int i = 0; i < LETTERS.length; i++){
			//draw background
			if(i == selectedIndex){
				paint.setColor(getResources().getColor(R.color.side_bar_selected_tag));
			} else {
				paint.setColor(Color.TRANSPARENT);
			}
			float xPos = width/2 - singleLength/2;
			float yPos = singleHeight*i + (singleHeight - singleLength)/2; 
			canvas.drawRect(xPos, yPos, xPos + singleLength, yPos + singleLength, paint);
			//draw text
			paint.setColor(Color.rgb(33, 65, 98));
			paint.setAntiAlias(true);
			paint.setTextSize(40);
			if(i == selectedIndex){
				paint.setColor(Color.WHITE);
				paint.setFakeBoldText(true);
			}
			int textHeight = (int)Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
			float delta = textHeight/2 - paint.getFontMetrics().bottom;
			float textXPos = width/2 - paint.measureText(LETTERS[i])/2f;
			float textYPos = singleHeight*(i+1)  - (singleHeight - textHeight)/2;
			canvas.drawText(LETTERS[i], textXPos, textYPos - delta, paint);
			// reset clears the colour, bold, anti-alias and text size, so each letter is set up
			// afresh and a highlight never carries over to the next one.
			paint.reset();
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		OnTouchingLetterChangedListener listener = changeListener;
		int originIndex = selectedIndex;	
		// The slot comes from the touch position. With height 540, y = 105 gives (int)(105 / 540 *
		// 27) = (int)5.25 = 5, which is "F". The cast truncates toward zero, so a touch slightly
		// above the top still maps to 0. Positions further out are dropped by the range check
		// below.
		int index = (int)(y/getHeight()*LETTERS.length);
		
		switch(action){
		// Release or cancel clears the background and starts the hide timer, but selectedIndex is
		// kept, so the highlight stays.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			invalidate();
			hideTimer.start();
			break;
		
		default:
			hideTimer.cancel();
			setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e6e6e6")));
			// The listener and overlay update only when the slot changes, so moving within one
			// letter sends no repeated calls.
			if(originIndex != index){
				if(index >= 0 && index < LETTERS.length){
					if(listener != null){
						listener.onTouchingLetterChanged(LETTERS[index]);
					}
					if(textView != null){
						textView.setText(LETTERS[index]);
						textView.setVisibility(VISIBLE);
					}
					selectedIndex = index;
					invalidate();
				}
			}
			break;
		}
		// Returning true consumes every event, so the bar receives the rest of the gesture.
		return true;	
	}
	
	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener){
		this.changeListener = listener;
	}
	
	public static interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
