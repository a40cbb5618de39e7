/*
 * Hosts the three login steps in one content frame and implements ILoginController, so each step
 * fragment calls back here for network work. Requests go through HttpProxy with id 0 (get SMS
 * code), 1 (verify code) and 2 (update nickname), and requestListener switches on that id. A sent
 * code shows the verification step. A verified code saves the session and then opens the main
 * screen or asks for a nickname. A saved nickname opens the main screen. currentStep drives back
 * handling, and lastSendTime drives the 60-second resend window.
 */
package com.baidu.android.dragonball.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.agile.framework.view.BaiduFragment;
import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.MainActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.UserInfo;
import com.baidu.android.dragonball.net.DBHttpResponse;
import com.baidu.android.dragonball.net.bean.GetSMSAuthCodeRequest;
import com.baidu.android.dragonball.net.bean.GetSMSAuthCodeResponse;
import com.baidu.android.dragonball.net.bean.UpdateUserInfoRequest;
import com.baidu.android.dragonball.net.bean.UpdateUserInfoResponse;
import com.baidu.android.dragonball.net.bean.VerifySMSRequest;
import com.baidu.android.dragonball.net.bean.VerifySMSResponse;
import com.baidu.android.sdk.httpproxy.core.HttpProxy;
import com.baidu.android.sdk.httpproxy.thread.HttpAsyncListener;
import com.baidu.android.sdk.httpproxy.tpadapter.HttpJsonProtocolAdapter;
import com.baidu.android.sdk.tools.NetUtil;
import com.baidu.android.sdk.tools.SystemUtil;
import com.baidu.android.sdk.tools.sms.BaiduSMSReceiver;

/**
 * Login账号主界面，包含输入手机号、输入验证码和输入昵称三个步骤
 */
public class LoginActivity extends BaseActivity implements ILoginController {

    /**
     * 0 for phone input, 1 for the code, 2 for the nickname; set by the three show methods.
     */
    private int currentStep;

    private String deviceId;
    private UserInfo userInfo;
    private String phoneNumber;
    /**
     * Time of the last SMS code request in milliseconds; 0 lets the next request go out at once.
     */
    private long lastSendTime;

    private BaiduSMSReceiver smsReceiver;

    /**
     * Step fragments are created once and reused each time their step is shown again.
     */
    private LoginBaseFragment phoneFragment;
    private LoginBaseFragment verifyCodeFragment;
    private LoginBaseFragment nicknameFragment;

    private ProgressDialog progressDialog;
    private CustomAlertDialog errorDialog;

    private HttpAsyncListener requestListener = new HttpAsyncListener() {

        @Override
        public final void onSuccess(int requestId, Object results) {
            // Each callback dismisses the shared progress dialog that showProgress opened before
            // the request.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            switch (requestId) {

                case 0:
                    showVerifyCodeFragment();
                    break;

                case 1:
                    VerifySMSResponse verifySMSResponse = (VerifySMSResponse) results;
                    // A non-zero status shows the response's error message and leaves the current
                    // step in place.
                    if (verifySMSResponse.status != 0) {
                        showErrorDialog(verifySMSResponse.error.msg);
                    } else {
                        // The user info is kept so that updateNickname can edit it and send it
                        // back.
                        userInfo = verifySMSResponse.userInfo;
                        // 保存session
                        LoginManager.INSTANCE.saveSession(LoginActivity.this, getCuid(),
                                verifySMSResponse.sessionID, userInfo);

                        // 已经有昵称
                        if (!TextUtils.isEmpty(userInfo.nickname)) {
                            // 跳转到主页
                            navigateToMain();
                        } else {
                            // 显示输入昵称界面
                            showNicknameFragment();
                        }

                    }
                    break;

                case 2:
                    // 更新昵称成功
                    UpdateUserInfoResponse updateUserInfoResponse = (UpdateUserInfoResponse) results;
                    // 更新本地用户信息
                    LoginManager.INSTANCE.updateUserInfoToNative(LoginActivity.this, updateUserInfoResponse.userInfo);
                    // 跳转到主页
                    navigateToMain();
                    break;

                default:
                    break;

            }

        }

        @Override
        public final void onFiltered(int requestId, Object results) {
            // Casts every filtered result to DBHttpResponse but only shows its error for code
            // verification; other requests just close the progress dialog.
            DBHttpResponse response = (DBHttpResponse) results;
            switch (requestId) {
                case 1:
                    showErrorDialog(response.error.msg);
                    break;

                default:
                    break;
            }

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public final void onError(int requestId) {
            // Failures only close the progress dialog, with no message and no change of step.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_phone_number_container);
        
        // One SMS receiver per activity, registered and unregistered on behalf of the code step.
        smsReceiver = new BaiduSMSReceiver(this, null, "示例应用");
        showPhoneFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    private void showPhoneFragment() {
        if (phoneFragment == null) {
            phoneFragment = new InputPhoneNumberFragment();
        }
        // commitAllowingStateLoss lets the switch happen from a network callback even after the
        // activity state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, phoneFragment)
                .commitAllowingStateLoss();
        currentStep = 0;
    }

    /**
     * Clears any code stored in the reused fragment before showing it, so a reconnect does not
     * resend an old code.
     */
    private void showVerifyCodeFragment() {
        if (verifyCodeFragment == null) {
            verifyCodeFragment = new InputVerifyCodeFragment();
        }
        ((InputVerifyCodeFragment)verifyCodeFragment).ensureLeftButtonVisible();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, verifyCodeFragment)
                .commitAllowingStateLoss();
        currentStep = 1;
    }

    private void showNicknameFragment() {
        if (nicknameFragment == null) {
            nicknameFragment = new InputNickNameFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, nicknameFragment)
                .commitAllowingStateLoss();
        currentStep = 2;
    }

    @Override
    public final void requestVerifyCode(String phoneNumber, boolean showError) {
        // Only numbers starting with 1 are accepted; any other number shows an input error when
        // showError is set.
        if (phoneNumber != null && phoneNumber.startsWith("1")) {
            // A different number resets lastSendTime, so the previous number's 60-second window
            // does not hold it back.
            if (!TextUtils.equals(this.phoneNumber, phoneNumber)) {
                lastSendTime = 0;
            }
            // Within 60 s of the last send for the same number, no new SMS is requested and the
            // code step is shown instead. For example, a retry 20 s after sending just switches
            // steps.
            if (System.currentTimeMillis() - lastSendTime > 60 * 1000) {
                if (checkNetwork(showError)) {
                    showProgress(getResources().getString(R.string.sh_login_loading));
                    // The number is stored only when a request actually goes out; getPhoneNumber
                    // and verification use this stored value.
                    this.phoneNumber = phoneNumber;
                    requestSmsCode(this.phoneNumber);
                }
            } else {
                showVerifyCodeFragment();
            }
        } else {
            if (showError) {
                showErrorResId(R.string.sh_login_input_phone_error);
            }
        }
    }

    @Override
    public final void resendVerifyCode() {
        // Needs a stored number and does not check the 60-second window itself; the code step
        // keeps its resend button disabled until the countdown ends.
        if (checkNetwork(true) && !TextUtils.isEmpty(phoneNumber)) {
            requestSmsCode(phoneNumber);
        }
    }

    @Override
    public final void updateNickname(String nickname) {
        if (checkNetwork(true) && userInfo != null) {
            // The nickname is written into the cached userInfo before sending, so the local copy
            // changes even if the request fails.
            userInfo.nickname = nickname;
            showProgress(getResources().getString(R.string.sh_login_loading));
            HttpJsonProtocolAdapter adapter = new HttpJsonProtocolAdapter(
                    new UpdateUserInfoRequest(userInfo), UpdateUserInfoResponse.class);
            HttpProxy.getInstance().sendAsyncRequest(2, null,
                    "https://service.example/json/user/updateUserInfo", adapter, requestListener);
        }
    }

    @Override
    public final void verifySmsCode(String verifyCode, boolean showError) {
        if (checkNetwork(showError)) {
            showProgress(getResources().getString(R.string.sh_login_loading));
            // Verification pairs the device id with the number stored by requestVerifyCode.
            HttpJsonProtocolAdapter adapter = new HttpJsonProtocolAdapter(new VerifySMSRequest(getCuid(),
                    phoneNumber, verifyCode), VerifySMSResponse.class);
            HttpProxy.getInstance().sendAsyncRequest(1, null,
                    "https://service.example/json/user/verifySMS", adapter, requestListener);
        }
    }

    @Override
    public final int getCountdownSeconds() {
        // Seconds left in the 60-second window since lastSendTime. For example, 15500 ms after a
        // send gives (60000 - 15500) / 1000 = 44. The countdown treats zero or less as finished.
        int seconds = (int) (60 * 1000 - (System.currentTimeMillis() - lastSendTime)) / 1000;
        return seconds;
    }

    @Override
    public final String getPhoneNumber() {
        return phoneNumber;
    }
    
    @Override
    public final void initTitleBar() {
	}

    @Override
    public final void registerSmsReceiver(BaiduSMSReceiver.SmsVerifyCodeReceiver verifyCodeReceiver) {
        // Hooks the step's callback into the SMS receiver before registering it;
        // unregisterSmsReceiver reverses both steps.
        smsReceiver.setVerifyCodeReceiver(verifyCodeReceiver);
        smsReceiver.register();
    }

    @Override
    public final void unregisterSmsReceiver() {
        smsReceiver.setVerifyCodeReceiver(null);
        smsReceiver.unregister();
    }

    private void requestSmsCode(String phoneNumber) {
        // The send time is recorded before the request, so the countdown starts even if the
        // request later fails.
        lastSendTime = System.currentTimeMillis();
        HttpJsonProtocolAdapter adapter = new HttpJsonProtocolAdapter(new GetSMSAuthCodeRequest(getCuid(),
                phoneNumber), GetSMSAuthCodeResponse.class);
        HttpProxy.getInstance().sendAsyncRequest(0, null,
                "https://service.example/json/user/getSMSAuthCode", adapter, requestListener);
    }

    /**
     * Returns false when offline and shows the network error dialog only if asked.
     */
    private boolean checkNetwork(boolean shouldShowError) {
        boolean isConnected = true;
        if (!NetUtil.isNetworkConnected(this)) {
            if (shouldShowError) {
                showErrorResId(R.string.bd_sdk_common_account_default_network_error);
            }
            isConnected = false;
        }
        return isConnected;
    }

    private String getCuid() {
        // The device id is read once and cached for all requests.
        if (deviceId == null) {
            deviceId = SystemUtil.getCuid(this);
        }
        return deviceId;
    }


    private void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    private void showErrorResId(int msgResId) {
        showErrorDialog(getResources().getString(msgResId));
    }

    private void showErrorDialog(String msg) {
        // The error dialog is built once with an OK button and a title; later calls only change
        // its message.
        if (errorDialog == null) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setPositiveButton(R.string.sh_login_ok, null);
            builder.setTitle(R.string.sh_login_error);
            errorDialog = builder.getDialog();
        }
        errorDialog.setMessage(msg);
        errorDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back on the code or nickname step returns to phone input; on the phone step the
                // case falls through to default handling.
                if (currentStep != 0) {
                    // 点击返回键回到输入手机号页面
                    showPhoneFragment();
                    consumed = true;
                    break;
                }
                // 在输入手机号页面时交给默认处理

            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }

        return consumed;
    }

    @Override
    public final void backToPhoneInput() {
        if (currentStep != 0) {
            // 点返回回到输入手机号页面
            showPhoneFragment();
        }
    }

    private void navigateToMain() {
        // peekDecorView returns null when the window has no decor view yet, and keyboard hiding is
        // skipped in that case.
        View rootView = getWindow().peekDecorView();
        if (rootView != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes the login screen, so back from the main screen does not return to it.
        finish();
    }

	@Override
	public void onTitlebarLeftButtonClick(View v) {
		super.onTitlebarLeftButtonClick(v);
        // Title bar clicks are forwarded to whichever step fragment currently fills content_frame.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment instanceof BaiduFragment) {
        	((BaiduFragment)fragment).onTitlebarLeftButtonClick(v);
        }
	}

	@Override
	public void onTitleBarRightButtonClick(View v) {
		super.onTitleBarRightButtonClick(v);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment instanceof BaiduFragment) {
        	((BaiduFragment)fragment).onTitleBarRightButtonClick(v);
        }
	}
	
}
