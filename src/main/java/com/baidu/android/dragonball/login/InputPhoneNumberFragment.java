/*
 * First login step: collects an 11-character phone number and asks the host activity for an SMS
 * code as soon as one is complete and the agreement is accepted. Three paths can send that
 * request: the text watcher on insertion, ticking the agreement box, and a connectivity broadcast.
 * The broadcast path passes showError false, so no dialog appears. All three read phoneNumber and
 * agreementAccepted. The network receiver is registered in onResume and unregistered in onPause,
 * so it only runs while the fragment is resumed.
 */
package com.baidu.android.dragonball.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.agile.framework.view.widgets.LineInput;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.utils.ActivityUtil;
import com.baidu.android.sdk.tools.NetUtil;

/**
 * 输入手机号
 */
public class InputPhoneNumberFragment extends LoginBaseFragment {
    private ILoginController loginController;

    private CheckBox agreeCheckBox;

    private LineInput phoneInput;
    private TextView agreementLink;

    /**
     * Starts accepted, so a typed number triggers a request without the box being touched first.
     */
    private boolean agreementAccepted = true;
    /**
     * Latest text of the field, cleared in onDetach; null means nothing has been typed since the
     * fragment attached.
     */
    private String phoneNumber = null;
    /**
     * Makes onStart clear the field only on the first start after attach; onDetach resets it.
     */
    private boolean textInitialized = false;

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isConnected = NetUtil.isNetworkConnectedNoCheck(context);
            if (!isConnected) {
                return;
            }

            // Same condition as the watcher, retried without error dialogs when connectivity comes
            // back.
            if (agreementAccepted && phoneNumber != null && phoneNumber.length() == 11) {
                loginController.requestVerifyCode(phoneNumber, false);
            }

        }

    };

    private TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change updates phoneNumber; only insertions (count > 0) may send a request.
            phoneNumber = s.toString();
            // count is the number of inserted characters, so deleting never sends. Typing the 11th
            // character (going from 10 to 11) sends with errors shown.
            if (count > 0) {
                if (agreementAccepted && phoneNumber != null && phoneNumber.length() == 11) {
                    loginController.requestVerifyCode(phoneNumber, true);
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == agreeCheckBox) {
                // Ticking the box after it was declined accepts the agreement and immediately
                // requests a code if a full 11-character number is already entered.
                if (agreeCheckBox.isChecked() && !agreementAccepted) {
                    agreementAccepted = true;
                    if (phoneNumber != null && phoneNumber.length() == 11) {
                        loginController.requestVerifyCode(phoneNumber, true);
                    }
                } else {
                    agreementAccepted = false;
                }

            } else if (v == agreementLink) {
                ActivityUtil.openDefaultWebPage(getActivity());
            } else {
                // 点击其它部分收起键盘
                phoneInput.hideSoftInput();
            }
        }

    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loginController = (ILoginController) activity;
        // Each login fragment sets the window's soft input mode when it attaches; this step
        // resizes the layout around the keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Forgets the typed number so it is not reused after the fragment is attached again.
        phoneNumber = null;
        phoneInput.removeTextChangedListener(phoneWatcher);
        textInitialized = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, networkFilter);
    }

    @Override
    public void onPause() {
        super.onPause();

        getActivity().unregisterReceiver(networkReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.input_phone_number, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);

        agreeCheckBox = (CheckBox) view.findViewById(R.id.tv_agreement_check);
        phoneInput = (LineInput) view.findViewById(R.id.li_phone);
        phoneInput.addTextChangedListener(phoneWatcher);
        agreementLink = (TextView) view.findViewById(R.id.tv_agreement_link);

        agreeCheckBox.setOnClickListener(clickListener);
        agreementLink.setOnClickListener(clickListener);
        // Clicks on the background reach the last branch of clickListener and hide the keyboard.
        view.setOnClickListener(clickListener);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // 首次显示时清空输入
        if (!textInitialized) {
            textInitialized = true;
            // Setting an empty string reports a change with count 0, so phoneNumber becomes empty
            // and no request is sent.
            phoneInput.setText("");
        }
    }

    @Override
    public final void onContentReady() {
    	setLeftButtonText("左边按钮");
    	// The left title button is hidden, so this step offers no back action in the title bar.
    	setLeftButtonVisibility(View.INVISIBLE);
    }
    
    @Override
    public final void onTitlebarLeftButtonClick(View v) {
        super.onTitlebarLeftButtonClick(v);
    }
}
