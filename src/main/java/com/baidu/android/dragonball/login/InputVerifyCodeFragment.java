/*
 * Second login step: shows the number being verified, takes a 6-character code and asks the host
 * activity to check it. A code reaches verifySmsCode in three ways: typed into the field, filled
 * in from an incoming SMS by VerifyCodeReceiver, or retried silently when connectivity returns.
 * verifyCode holds the latest value for all three. A self-rescheduling Runnable polls the
 * activity's countdown, shows the remaining seconds, and enables the resend button when the
 * countdown reaches zero.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.agile.framework.view.widgets.LineInput;
import com.baidu.android.dragonball.R;
import com.baidu.android.sdk.tools.NetUtil;
import com.baidu.android.sdk.tools.sms.BaiduSMSReceiver;

/**
 * 输入验证码
 */
public class InputVerifyCodeFragment extends LoginBaseFragment {

    private static final int CODE_LENGTH = 6;

    private ILoginController loginController;

    private TextView phoneNumberLabel;
    private TextView countdownLabel;
    private Button resendButton;

    private LineInput codeInput;

    private VerifyCodeReceiver smsCodeReceiver;

    /**
     * Latest code text. It is cleared by ensureLeftButtonVisible before the activity shows this
     * step again, so a reconnect does not resend a code from an earlier visit.
     */
    private String verifyCode;

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isConnected = NetUtil.isNetworkConnectedNoCheck(context);
            if (!isConnected) {
                return;
            }

            if (verifyCode != null && verifyCode.length() == CODE_LENGTH) {
                loginController.verifySmsCode(verifyCode, false);
            }
        }

    };

    private View.OnClickListener inputClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            codeInput.hideSoftInput();
        }

    };

    private View.OnClickListener resendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The activity records a new send time when the request goes out, so running the
            // countdown right after shows the new 60-second wait and disables the button.
            loginController.resendVerifyCode();
            countdownTask.run();
            // Clearing the field drops the old code; the change has count 0, so no verification is
            // sent.
            codeInput.setText("");
        }

    };

    private Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            // Ends the loop once the fragment is detached. onDetach nulls loginController, so the
            // calls below would otherwise dereference null.
            if (!isAdded()) {
                return;
            }

            if (loginController.getCountdownSeconds() > 0) {
                countdownLabel.setText(getResources().getString(R.string.sh_login_countdown,
                        loginController.getCountdownSeconds()));
                // Reposts itself every 500 ms on the label while seconds remain; the else branch
                // ends the loop by not posting again.
                countdownLabel.postDelayed(this, 500);
                countdownLabel.setVisibility(View.VISIBLE);
                resendButton.setEnabled(false);
            } else {
                countdownLabel.setVisibility(View.GONE);
                resendButton.setEnabled(true);
            }
        }

    };

    private TextWatcher codeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change updates verifyCode; insertions that complete the code verify it.
            verifyCode = s.toString();
            // Only insertions that bring the text to exactly 6 characters trigger verification, so
            // deleting a character or clearing the field never sends.
            if (count > 0 && verifyCode.length() == CODE_LENGTH) {
                loginController.verifySmsCode(verifyCode, true);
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
        View view = inflater.inflate(R.layout.input_verify_code, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        phoneNumberLabel = (TextView) view.findViewById(R.id.tv_phone_num);
        countdownLabel = (TextView) view.findViewById(R.id.tv_countdown);
        resendButton = (Button) view.findViewById(R.id.btn_resend);

        codeInput = (LineInput) view.findViewById(R.id.li_verify_code);
        codeInput.addTextChangedListener(codeWatcher);

        view.setOnClickListener(inputClickListener);

        return view;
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        phoneNumberLabel.setText("+86" + loginController.getPhoneNumber());
        resendButton.setOnClickListener(resendClickListener);
        // Runs once here to start the countdown loop, which then reposts itself.
        countdownTask.run();

        smsCodeReceiver = new VerifyCodeReceiver();
        // From now until unregisterSmsReceiver, the activity passes codes read from incoming SMS
        // to this receiver.
        loginController.registerSmsReceiver(smsCodeReceiver);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loginController = (ILoginController) activity;
        // This step keeps the window from resizing for the keyboard, unlike the phone step.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        codeInput.removeTextChangedListener(codeWatcher);
        loginController.unregisterSmsReceiver();
        // Nulled only after unregisterSmsReceiver, which still needs it. The network receiver was
        // already unregistered in onPause, and the countdown checks isAdded.
        loginController = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // 清空上次的记录
        codeInput.setText("");
    }

    @Override
    public final void onContentReady() {
    	setLeftButtonIcon(R.drawable.bd_sdk_common_back_bg);
    }
    
    @Override
    public final void onTitlebarLeftButtonClick(View v) {
        super.onTitlebarLeftButtonClick(v);
        loginController.backToPhoneInput();
    }

    // 清除上次输入的验证码
    public final void ensureLeftButtonVisible() {
        // Only clears the stored code; the activity calls this before showing the step.
        verifyCode = null;
    }

    private class VerifyCodeReceiver implements BaiduSMSReceiver.SmsVerifyCodeReceiver {

        private String code;

        @Override
        public final void onVerifyCodeReceived(String code) {
            // Ignores null and a code equal to the last one received, so the same SMS cannot
            // trigger a second verification.
            if (!TextUtils.equals(this.code, code) && code != null) {
                this.code = code;
                // The watcher is detached around setText so that filling the field does not also
                // verify through codeWatcher. verifyCode is then set by hand because the watcher
                // missed the change.
                codeInput.removeTextChangedListener(codeWatcher);
                codeInput.setText(code);
                codeInput.addTextChangedListener(codeWatcher);
                verifyCode = code;
                loginController.verifySmsCode(this.code, true);
            }
        }

    }
}
