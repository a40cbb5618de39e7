/*
 * A comment-entry panel that inflates its layout into itself, caps the text length with an input
 * filter and keeps a remaining-characters label in step with every edit. Its views are handed out
 * through getters, so a dialog controller can fill in the user name, avatar and time and wire the
 * send button. As the dialog's custom view, it raises the soft keyboard in onShow when there is no
 * animation and hides it in onHide when there is one.
 */
package com.baidu.android.dragonball.business.inputbox.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.view.widgets.BaseDialogController;

public class InputBoxView extends RelativeLayout implements
		View.OnClickListener, BaseDialogController.ICustomView {
	private EditText editText;
	private TextView timeTv;// 时间
	private TextView counterTv;//倒计时
	private TextView userNameTv;
	private ImageView userIconIv;
	private View sendBtn;
	private View containerView;
	/**
	 * Default cap on characters; afterTextChanged reads this field, so a later setContextMaxLength
	 * changes the counter arithmetic too.
	 */
	private int maxLength = 140;

	public InputBoxView(Context context) {
		super(context);
		initView(context);
	}

	public InputBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public InputBoxView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// With this view as root, inflate attaches the layout and returns this same view, so
		// containerView and getView refer to one object.
		containerView = inflate(context, R.layout.inputbox_view, this);
		containerView.setOnClickListener(this);
		counterTv = (TextView) containerView.findViewById(R.id.inputbox_counter_textview);
		editText = (EditText) containerView.findViewById(R.id.inputbox_edittext);
		userNameTv = (TextView) containerView.findViewById(R.id.inputbox_user_name_tv);
		timeTv = (TextView) containerView.findViewById(R.id.inputbox_time_tv);
		userIconIv = (ImageView) containerView.findViewById(R.id.inputbox_user_icon_iv);
		sendBtn = containerView.findViewById(R.id.inputbox_send_btn);
		// Must run after editText is found, since setContextMaxLength writes its filter; the label
		// below is seeded once because afterTextChanged only fires on an edit.
		setContextMaxLength(maxLength);
		counterTv.setText(getResources().getString(R.string.inputbox_counter, maxLength));
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@SuppressWarnings("deprecation")
			@Override
			public void afterTextChanged(Editable s) {
				try {
					String text = editText.getText().toString();
					// Remaining characters: for example, 140 minus 125 typed gives 15, which is at
					// most 20 and turns the label dark gray.
					int counter = maxLength - text.length();
					if (counter <= 20) {
						counterTv.setTextColor(getResources().getColor(R.color.theme_gray_dark));
					} else {
						counterTv.setTextColor(getResources().getColor(R.color.theme_gray_font_color));
					}

					counterTv.setText(getResources().getString(
							R.string.inputbox_counter, counter));
				} catch (Exception e) {
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}
		});
	}

	public void setContextMaxLength(int maxLen) {
		maxLength = maxLen;
		// Replaces any existing filters with a single length filter; the counter label is not
		// redrawn here and shows the new limit only after the next edit.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxLength) });
	}

	@Override
	public View getView() {
		return this;
	}

	public View getContainer() {
		return containerView;
	}

	public EditText getEditText() {
		return editText;
	}

	public String getContent() {
		return editText.getEditableText().toString();
	}

	public View getSendBtn() {
		return sendBtn;
	}

	public ImageView getUserIconIv() {
		return userIconIv;
	}

	public TextView getUserNameTv() {
		return userNameTv;
	}

	public TextView getTimeTv() {
		return timeTv;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public final void onShow(boolean hasAninmation) {
		if (!hasAninmation) {
			setFocusableAndShowKeyboard(true);
		}
	}

	@Override
	public final void onHide(boolean hasAninmation) {
		if (hasAninmation) {
			setFocusableAndShowKeyboard(false);
		}
	}

	private void setFocusableAndShowKeyboard(boolean show) {
		if (editText != null) {
			try {
				InputMethodManager imm = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (show) {
					editText.requestFocus();
					imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
				} else {
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
			} catch (Exception e) {
			}
		}
	}
}
