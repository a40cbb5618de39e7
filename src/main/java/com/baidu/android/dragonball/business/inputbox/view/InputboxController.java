/*
 * Wraps InputBoxView in a dialog for writing a comment: show fills in the logged-in user's name,
 * avatar and the current time, notifies the callback and opens the dialog. The send button passes
 * the text to InputCallback.onSend, then hides the dialog and clears the field, and the back key
 * also hides it; onHide fires only when the base hide reports success.
 */
package com.baidu.android.dragonball.business.inputbox.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.UserInfo;
import com.baidu.android.dragonball.imageloader.ImageLoaderOptions;
import com.baidu.android.dragonball.login.LoginManager;
import com.baidu.android.dragonball.view.widgets.BaseDialogController;
import com.baidu.android.sdk.tools.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 评论输入框
 */
public class InputboxController extends BaseDialogController {
	/**
	 * Has no initializer, so a value assigned by createCustomView while the superclass constructor
	 * runs is not reset afterwards.
	 */
	private InputBoxView inputBoxView;
	
	public interface InputCallback {
		public void onSend(String content);
		public void onShow();
		public void onHide();
	}
	private InputCallback inputCallback;

	public InputboxController(Context context, RelativeLayout rootView) {
		super(context, rootView);
		// inputBoxView must already be set when super returns; createCustomView is the only place
		// here that assigns it.
		inputBoxView.getSendBtn().setOnClickListener(this);
		inputBoxView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					hideDialog();
					return true;
				}
				return false;
			}
		});
	}
	
	public final void setHint2(String hint) {
		inputBoxView.getEditText().setHint(hint);
	}
	
	public final void setContent(String content) {
		inputBoxView.getEditText().setText(content);
	}
	
	public final void show(InputCallback cb) {
		inputCallback = cb;
		
		UserInfo info = LoginManager.INSTANCE.getUserInfo();
		inputBoxView.getTimeTv().setText(SystemUtil.getCurrentTimeText());
		inputBoxView.getUserNameTv().setText(info.nickname);
		ImageLoader.getInstance().displayImage(info.avatarURL, 
				inputBoxView.getUserIconIv(), 
				ImageLoaderOptions.circleOptions);
		
		if (inputCallback != null) {
			inputCallback.onShow();
		}
		super.showDialog();
	}

	@Override
	public final boolean hideDialog() {
		boolean ret = super.hideDialog();
		if (ret && inputCallback != null) {
			inputCallback.onHide();
		}
		
		return ret;
	}

	@Override
	public final BaseDialogController.ICustomView createCustomView() {
		if (inputBoxView == null) {
			inputBoxView = new InputBoxView(context);
		}
		return inputBoxView;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.inputbox_send_btn: {
			if (inputCallback != null) {
				EditText edt = inputBoxView.getEditText();
				String content = edt.getText().toString();
				inputCallback.onSend(content);
				
				hideDialog();
				// Clearing fires the view's text watcher, so the counter returns to the full limit
				// for the next comment.
				edt.setText("");
			}
			break;
		}
		}
	}
}
