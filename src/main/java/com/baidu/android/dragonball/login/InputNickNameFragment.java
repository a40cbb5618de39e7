/*
 * Final login step, where the user enters a nickname for the host activity to send to the server.
 * The confirm button stays disabled while the field is empty, and a click passes the trimmed text
 * to updateNickname. If the fragment detaches with the field empty, it asks LoginManager to remove
 * the session, which the activity saved just before showing this step.
 */
package com.baidu.android.dragonball.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.android.dragonball.R;

/**
 * 输入昵称
 */
public class InputNickNameFragment extends LoginBaseFragment {

    /**
     * Set in onAttach by casting the activity, so the host must implement ILoginController or the
     * cast throws ClassCastException.
     */
    private ILoginController loginController;

    private EditText nicknameInput;
    private Button confirmButton;

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            loginController.updateNickname(nicknameInput.getText().toString().trim());
        }
    };

    private TextWatcher nicknameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Enables confirm only while the field has text, so an empty field cannot be submitted
            // with a click.
            if (TextUtils.isEmpty(s)) {
                confirmButton.setEnabled(false);
            } else {
                confirmButton.setEnabled(true);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.input_nickname, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        nicknameInput = (EditText) view.findViewById(R.id.et_nickname);
        confirmButton = (Button) view.findViewById(R.id.btn_login_confirm);
        // Starts disabled because the watcher only reacts to later edits.
        confirmButton.setEnabled(false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Caps the nickname at 15 characters, whether it is typed or pasted.
        nicknameInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(15),
        });
        nicknameInput.addTextChangedListener(nicknameWatcher);
        confirmButton.setOnClickListener(confirmClickListener);

        nicknameInput.requestFocus();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loginController = (ILoginController) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        nicknameInput.removeTextChangedListener(nicknameWatcher);

        String nickname = nicknameInput.getText().toString().trim();
        // An empty field at detach means the user left without setting a nickname.
        if (TextUtils.isEmpty(nickname)) {
            LoginManager.INSTANCE.removeSession(getActivity());
        }
    }
    
    @Override
    public final void onContentReady() {
    	// Shows the back icon in the title bar; its click is handled below.
    	setLeftButtonIcon(R.drawable.bd_sdk_common_back_bg);
    }

    @Override
    public final void onTitlebarLeftButtonClick(View v) {
        super.onTitlebarLeftButtonClick(v);
        // Back in the title bar returns the activity to the phone-number step.
        loginController.backToPhoneInput();
    }

}
