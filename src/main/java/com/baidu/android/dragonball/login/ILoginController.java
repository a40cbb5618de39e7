/*
 * Declares the calls that the login step fragments make on their host activity: sending, resending
 * and checking SMS codes, saving a nickname, reading the countdown and the stored number,
 * listening for SMS, and going back.
 */
package com.baidu.android.dragonball.login;

import com.baidu.android.sdk.tools.sms.BaiduSMSReceiver;

public interface ILoginController {

    void requestVerifyCode(String phone, boolean showError);

    void resendVerifyCode();

    void updateNickname(String nickname);

    void verifySmsCode(String code, boolean showError);

    int getCountdownSeconds();

    String getPhoneNumber();

    void registerSmsReceiver(BaiduSMSReceiver.SmsVerifyCodeReceiver verifyCodeReceiver);

    void unregisterSmsReceiver();

    void backToPhoneInput();
}
