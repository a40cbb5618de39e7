/*
 * Screen where the user types a short tag that is handed back to the caller through a listener.
 * The listener cannot travel in the Intent, so start stores it in a static field. The confirm
 * button delivers the trimmed text to it once, clears it, and closes the screen. A length filter
 * caps input at 8 characters, and a watcher shows a toast when the text is at that cap.
 */
package com.baidu.android.dragonball.business.superplus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.baidu.agile.framework.view.tip.ToastTip;
import com.baidu.agile.framework.view.widgets.EditTextWithDel;
import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.R;

public class AddTagLabelActivity extends BaseActivity {
	private static TagLableDataListener pendingListener;
	private EditTextWithDel editText;
	private Button confirmButton;

	public static interface TagLableDataListener {
		public void onTagEntered(String tag);
	}

	public static void start(Context context, TagLableDataListener listener) {
		Intent intent = new Intent(context, AddTagLabelActivity.class);
		// A null listener leaves any earlier pending listener in place rather than clearing it.
		if (listener != null) {
			pendingListener = listener;
		}
		context.startActivity(intent);
	}
	
	private TextWatcher lengthWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                String text = editText.getText().toString();
                // Fires when a change leaves the text at 8 or more characters, which with the
                // length filter means exactly at the cap.
                if (text != null && (text.length() >= 8)) {
                    ToastTip.showToast(AddTagLabelActivity.this, R.string.limit_num_password);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_tag);

		editText = (EditTextWithDel) findViewById(R.id.add_tag_edit);
		editText.addTextChangedListener(lengthWatcher);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		
		confirmButton = (Button) findViewById(R.id.add_tag_confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tag = editText.getText().toString();
				if (tag != null) {
					tag = tag.trim();
				}

				// Blank or whitespace-only input, or a missing listener, shows the hint toast and
				// keeps the screen open.
				if (pendingListener != null && !TextUtils.isEmpty(tag)) {
					pendingListener.onTagEntered(tag);
					// Cleared after the single delivery so the static field no longer holds the
					// caller's listener.
					pendingListener = null;
					finish();
				} else {
					ToastTip.showToast(AddTagLabelActivity.this, R.string.superplus_add_tag_name_hint);
				}
			}
		});

	}

	@Override
	public final void initTitleBar() {
		setTitleText(getResources().getString(R.string.superplus_add_line_name));
		setLeftButtonIcon(R.drawable.pb_left_back);
	}

	@Override
	public void onTitlebarLeftButtonClick(View v) {
		super.onTitlebarLeftButtonClick(v);
		finish();
	}

}
