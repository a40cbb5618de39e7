package com.baidu.agile.framework.view.tip;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class ToastTip {
	/**
	 * One Toast is created on the first call and reused after that, so a new message replaces the
	 * text of the one already shown. The application context from that first call is the one it keeps.
	 */
	private static Toast toast;

	/**
	 * A resource id that cannot be found is ignored without showing anything.
	 */
	public static void showToast(Context context, int resId) {
		try {
			if (toast == null) {
				toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
			} else {
				toast.setText(resId);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.show();
		} catch (Resources.NotFoundException e) {
		}
	}

	public static void showToast(Context context, String content) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
		} else {
			toast.setText(content);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public static boolean hideSoftInput(Context context, View view) {
		boolean result = false;
		if (context != null && view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Returns false when either argument is null or no input method is active.
			if (inputMethodManager.isActive()) {
				result = inputMethodManager.hideSoftInputFromWindow(
						view.getWindowToken(), 0);
			}
		}
		return result;
	}

	public static void showSoftInput(Context context, View view) {
		if (context != null && view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The view takes focus before the keyboard is requested for it.
			view.requestFocus();
			inputMethodManager.showSoftInput(view,
					InputMethodManager.SHOW_FORCED);
		}
	}

}
