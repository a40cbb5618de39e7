/*
 * Listens for SMS broadcasts between register() and unregister(). On each broadcast it joins the
 * parts of a multi-part message into one body. It passes the first six-digit run to the callback
 * only when a callback is set and the body contains appName. The registered flag makes repeated
 * register or unregister calls do nothing, so the context never sees a double registration or an
 * unregister of an unregistered receiver.
 */
package com.baidu.android.sdk.tools.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens for incoming SMS while registered, and hands the verification code of a message that
 * names the app to its receiver.
 */
public class BaiduSMSReceiver extends BroadcastReceiver {

    public interface SmsVerifyCodeReceiver {
        void onVerifyCodeReceived(String code);
    }

    /**
     * The lookarounds allow exactly six digits, not six taken from a longer number. In
     * "13800001111 123456" only "123456" matches.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{6})(?!\\d)");

    private final Context context;
    private final Handler handler;
    private final String appName;
    private SmsVerifyCodeReceiver verifyCodeReceiver;
    private boolean registered;

    /** The handler, when given, is where the broadcast is delivered; null means the main thread. */
    public BaiduSMSReceiver(Context context, Handler handler, String appName) {
        this.context = context;
        this.handler = handler;
        this.appName = appName;
    }

    public void setVerifyCodeReceiver(SmsVerifyCodeReceiver receiver) {
        this.verifyCodeReceiver = receiver;
    }

    public void register() {
        if (!registered) {
            IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            // With no permission argument, any sender's broadcast is accepted. The handler chooses
            // the thread that runs onReceive.
            context.registerReceiver(this, filter, null, handler);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the PDUs of the intent; with none there is nothing to check.
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            body.append(message.getMessageBody());
        }
        Matcher m = CODE.matcher(body);
        // find() runs last, so the body is scanned for a code only after the other checks pass.
        if (verifyCodeReceiver != null && body.indexOf(appName) >= 0 && m.find()) {
            verifyCodeReceiver.onVerifyCodeReceived(m.group(1));
        }
    }
}
