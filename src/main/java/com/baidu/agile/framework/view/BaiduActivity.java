/*
 * Base activity that wraps every content view in a shared frame holding a title bar made of a left
 * button, a caption and a right button, and offers setters for them. setContentView inflates the
 * frame and the title bar and looks up the three views. The title and button methods, including
 * the resets in onResume, therefore need setContentView to have run first. onResume blanks the
 * title bar and then calls onViewsReady, where a subclass sets it up for its screen. Clicks reach
 * the overridable title-bar hooks, and onCreate and onPause register and unregister the activity
 * with ActivityManager.
 */
package com.baidu.agile.framework.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.agile.framework.manager.ActivityManager;
import com.baidu.android.dragonball.R;

public abstract class BaiduActivity extends FragmentActivity {
	/**
	 * Never changed in this class, so the title bar is always built.
	 */
	private boolean titleBarVisible = true;

	private TextView titleView;
	public View titleBar = null;
	private TextView leftButton = null;
	private TextView rightButton = null;
	/**
	 * Set whenever a button's visibility is set explicitly, including by the ensure helpers; while
	 * a flag is set, the ensure helpers leave that button alone. onResume clears both flags.
	 */
	private boolean leftVisibilityOverridden = false;
	private boolean rightVisibilityOverridden = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.registerActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ActivityManager.unregisterActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// These resets run before the flags are cleared, so a button hidden explicitly before the
		// pause stays hidden through them; onViewsReady then starts with both flags false.
		setTitleText(null);
		clearLeftButtonBackground();
		clearLeftButtonIcon();
		setLeftButtonText(null);
		clearRightButtonBackground();
		clearRightButtonIcon();
		setRightButtonText(null);
		rightVisibilityOverridden = false;
		leftVisibilityOverridden = false;
		onViewsReady();
	}

	private void ensureLeftButtonVisible() {
		// Shows the button through setLeftButtonVisibility, which also sets the override flag, so
		// after one automatic show further calls do nothing until onResume clears the flag.
		if (!leftVisibilityOverridden
				&& (leftButton.getVisibility() == View.INVISIBLE || leftButton
						.getVisibility() == View.GONE)) {
			setLeftButtonVisibility(View.VISIBLE);
		}
	}

	private void ensureRightButtonVisible() {
		if (!rightVisibilityOverridden
				&& (rightButton.getVisibility() == View.INVISIBLE || rightButton
						.getVisibility() == View.GONE)) {
			setRightButtonVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no parent, so the root's own layout params are not applied, and the next
		// overload makes the view fill its holder.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}
	
	@Override
	public void setContentView(View view) {
		// -1 is MATCH_PARENT for both width and height.
		setContentView(view, new ViewGroup.LayoutParams(-1, -1));
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// Each call inflates the base frame again, which replaces any earlier content view and
		// rebuilds the title bar and its button references.
		super.setContentView(R.layout.base_activity);

		if (titleBarVisible) {
			LinearLayout _titleBarHolder = (LinearLayout) findViewById(R.id.linearlayout_activitytitlebar);

			titleBar = getLayoutInflater().inflate(
					R.layout.activity_titlebar, null);
			leftButton = (TextView) titleBar
					.findViewById(R.id.textview_activitytitlebar_left);
			leftButton.setOnClickListener(titleBarClickListener);
			rightButton = (TextView) titleBar
					.findViewById(R.id.textview_activitytitlebar_right);
			rightButton.setOnClickListener(titleBarClickListener);
			titleView = (TextView) titleBar
					.findViewById(R.id.textview_activitytitlebar_caption);
			titleView.setOnClickListener(titleBarClickListener);
			
			_titleBarHolder.addView(titleBar, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
		}

		LinearLayout contentHolder = (LinearLayout) findViewById(R.id.linearlayout_activitycontent_holder);
		contentHolder.addView(view, params);
	}
	
	public abstract void onViewsReady();

	/**
	 * Dispatches by view id to the three hooks below, which do nothing unless a subclass overrides
	 * them.
	 */
	private View.OnClickListener titleBarClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.textview_activitytitlebar_left:
				onTitlebarLeftButtonClick(v);
				break;
			case R.id.textview_activitytitlebar_right:
				onTitleBarRightButtonClick(v);
				break;
			case R.id.textview_activitytitlebar_caption:
				onTitleBarClick(v);
				break;
			}
		}
	};

	public void onTitlebarLeftButtonClick(View view) {
	}

	public void onTitleBarRightButtonClick(View view) {
	}

	public void onTitleBarClick(View view) {
	}

	public final void setTitleText(String text) {
		titleView.setText(text);
	}

	public final void setTitleTextRes(int textRes) {
		titleView.setText(textRes);
	}

	public final View getTitleBar() {
		return titleBar;
	}
	
	/**
	 * Overrides Activity.setTitle to write to the custom caption instead of the window title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.clearFocus();
	}
	
	@Override
	public void setTitle(int titleResource) {
		titleView.setText(titleResource);
	}
	
	@Override
	public void setTitleColor(int textColor) {
		titleView.setTextColor(textColor);
	}

	public final void setLeftButtonVisibility(int visibility) {
		leftVisibilityOverridden = true;
		leftButton.setVisibility(visibility);
	}

	public final int getLeftButtonVisibility() {
		return leftButton.getVisibility();
	}

	public final void clearLeftButtonIcon() {
		ensureLeftButtonVisible();
		leftButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
	}

	public final void setLeftButtonIcon(int iconRes) {
		ensureLeftButtonVisible();
		leftButton.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
	}

	public final void clearLeftButtonBackground() {
		ensureLeftButtonVisible();
		leftButton.setBackgroundDrawable(null);
	}

	public final void setLeftButtonDefaultText() {
		ensureLeftButtonVisible();
		leftButton.setText(R.string.btn_back_title);
	}

	public final void setLeftButtonText(String text) {
		ensureLeftButtonVisible();
		leftButton.setText(text);
	}

	public final void setRightButtonVisibility(int visibility) {
		rightVisibilityOverridden = true;
		rightButton.setVisibility(visibility);
	}

	public final int getRightButtonVisibility() {
		return rightButton.getVisibility();
	}

	/**
	 * Changes only clickability and text colour; visibility and the override flag are left as they
	 * are.
	 */
	public final void setRightButtonEnabled(boolean enabled) {
		rightButton.setClickable(enabled);
		if (enabled) {
			rightButton.setTextColor(getResources().getColor(
					R.color.titlebar_clickable));

		} else {
			rightButton.setTextColor(getResources().getColor(
					R.color.titlebar_unclickable));

		}
	}

	public final void clearRightButtonIcon() {
		ensureRightButtonVisible();
		rightButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
	}

	public final void setRightButtonIcon(int iconRes) {
		ensureRightButtonVisible();
		// The icon goes in the right compound-drawable slot, while setLeftButtonIcon uses the left
		// slot.
		rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
	}

	public final void clearRightButtonBackground() {
		ensureRightButtonVisible();
		rightButton.setBackgroundDrawable(null);
	}

	public final void setRightButtonTextRes(int textRes) {
		ensureRightButtonVisible();
		rightButton.setText(textRes);
	}

	public final void setRightButtonText(String text) {
		ensureRightButtonVisible();
		rightButton.setText(text);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
