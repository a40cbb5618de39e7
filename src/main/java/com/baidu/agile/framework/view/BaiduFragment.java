/*
 * Base fragment that drives the title bar of its host, which must be a BaiduActivity because every
 * call casts getActivity() to it. onResume repeats the host's title-bar reset through the host's
 * methods and then calls onContentReady, so the fragment sets up the title bar itself each time it
 * resumes. The fragment keeps its own override flags, separate from the host's, with the same
 * meaning.
 */
package com.baidu.agile.framework.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaiduFragment extends Fragment {
	private boolean leftVisibilityOverridden = false;
	private boolean rightVisibilityOverridden = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		setActivityTitle(null);
		// Each reset is preceded by the fragment's own ensure check, which shows a hidden button
		// unless this fragment set its visibility since its last resume; the host then runs its
		// own check as well.
		ensureLeftButtonVisible();
		((BaiduActivity) getActivity()).clearLeftButtonBackground();
		ensureLeftButtonVisible();
		((BaiduActivity) getActivity()).clearLeftButtonIcon();
		setLeftButtonText((String) null);
		ensureRightButtonVisible();
		((BaiduActivity) getActivity()).clearRightButtonBackground();
		ensureRightButtonVisible();
		((BaiduActivity) getActivity()).clearRightButtonIcon();
		ensureRightButtonVisible();
		((BaiduActivity) getActivity()).setRightButtonText(null);
		rightVisibilityOverridden = false;
		leftVisibilityOverridden = false;
		onContentReady();
	}

	private void ensureLeftButtonVisible() {
		// Reads the host button's visibility. Showing the button goes through this fragment's
		// setLeftButtonVisibility, which sets both this fragment's override flag and the host's.
		if (!leftVisibilityOverridden
				&& (((BaiduActivity) getActivity()).getLeftButtonVisibility() == View.INVISIBLE || ((BaiduActivity) getActivity())
						.getLeftButtonVisibility() == View.GONE)) {
			setLeftButtonVisibility(View.VISIBLE);
		}
	}

	private void ensureRightButtonVisible() {
		if (!rightVisibilityOverridden
				&& (((BaiduActivity) getActivity()).getRightButtonVisibility() == View.INVISIBLE || ((BaiduActivity) getActivity())
						.getRightButtonVisibility() == View.GONE)) {
			setRightButtonVisibility(View.VISIBLE);
		}
	}

	public void onTitlebarLeftButtonClick(View view) {
	}

	public void onTitleBarRightButtonClick(View view) {
	}

	public abstract void onContentReady();

	public final void setActivityTitle(String title) {
		((BaiduActivity) getActivity()).setTitle(title);
	}

	public final void setActivityTitleRes(int textRes) {
		((BaiduActivity) getActivity()).setTitle(textRes);
	}

	public final void setLeftButtonVisibility(int visibility) {
		leftVisibilityOverridden = true;
		((BaiduActivity) getActivity()).setLeftButtonVisibility(visibility);
	}

	public final void setLeftButtonIcon(int iconRes) {
		ensureLeftButtonVisible();
		((BaiduActivity) getActivity()).setLeftButtonIcon(iconRes);
	}

	public final void setLeftButtonText(String text) {
		ensureLeftButtonVisible();
		((BaiduActivity) getActivity()).setLeftButtonText(text);
	}

	public final void setRightButtonVisibility(int visibility) {
		rightVisibilityOverridden = true;
		((BaiduActivity) getActivity()).setRightButtonVisibility(visibility);
	}

	public final void setRightButtonIcon(int iconRes) {
		ensureRightButtonVisible();
		((BaiduActivity) getActivity()).setRightButtonIcon(iconRes);
	}
}
