/*
 * A DialogFragment without a frame that, on cancel, can finish its hosting activity and then
 * passes the cancel on to cancelListener.
 */
package com.baidu.agile.framework.view.widgets.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class CustomDialogFragment extends DialogFragment {

	private Dialog dialog;
	private boolean finishOnCancel = false;
	DialogInterface.OnCancelListener cancelListener;

	@Override
	public void onCancel(DialogInterface dialog) {

		// Finishing comes first, so the listener runs while the activity is already finishing.
		if (finishOnCancel)
			getActivity().finish();
		if (cancelListener != null)
			cancelListener.onCancel(dialog);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Hands back the stored dialog, or builds a default one when none is stored.
		if (dialog == null)
			return super.onCreateDialog(savedInstanceState);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate so the style is in place before onCreateDialog runs; theme 0 lets the
		// style choose its default theme.
		setStyle(DialogFragment.STYLE_NO_FRAME, 0); 
	}

}
