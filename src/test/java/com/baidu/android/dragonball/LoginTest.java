/*
 * Drives LoginActivity through its steps under Robolectric: phone number, SMS code, nickname. The
 * current step is read from the fragment in content_frame. TestSupport.server() supplies the code
 * issued for a number and its outbox. TestSupport.settle() lets pending work finish before
 * assertions. TestSupport.restart() and launch() check that login state survives a new start.
 */
package com.baidu.android.dragonball;

import static com.baidu.android.dragonball.TestSupport.follow;
import static com.baidu.android.dragonball.TestSupport.launch;
import static com.baidu.android.dragonball.TestSupport.server;
import static com.baidu.android.dragonball.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Telephony;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.android.dragonball.login.InputNickNameFragment;
import com.baidu.android.dragonball.login.InputVerifyCodeFragment;
import com.baidu.android.dragonball.login.LoginActivity;
import com.baidu.android.dragonball.login.LoginManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Login by SMS code, nickname, autologin, the agreement link. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The phone number used by every test; the server issues codes for it.
     */
    private static final String PHONE = "13800000001";

    @Rule
    public final TestRule freshApp = TestSupport.app();

    private LoginActivity openLogin() {
        // A fresh app with no login opens one screen from launch(), and follow() returns the login
        // screen it leads to.
        return (LoginActivity) follow(launch());
    }

    private Object step(LoginActivity login) {
        // The fragment in content_frame tells which login step is showing.
        return login.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void newUserLogsInWithSmsCodeSetsNicknameAndRestartGoesToMain() {
        LoginActivity login = openLogin();
        type((EditText) login.findViewById(R.id.li_phone), PHONE);
        assertTrue(step(login) instanceof InputVerifyCodeFragment);
        // The number is shown with the +86 prefix on the code step.
        assertEquals("+86" + PHONE, ((TextView) login.findViewById(R.id.tv_phone_num)).getText());

        type((EditText) login.findViewById(R.id.li_verify_code), server().smsCode(PHONE));
        assertTrue(step(login) instanceof InputNickNameFragment);

        type((EditText) login.findViewById(R.id.et_nickname), "小明");
        login.findViewById(R.id.btn_login_confirm).performClick();
        // Settling is needed before the next started activity can be read.
        TestSupport.settle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // After a restart, hasLogin() and the nickname must come from stored state, not from the
        // old activity.
        TestSupport.restart();
        assertTrue(LoginManager.INSTANCE.hasLogin());
        assertEquals("小明", LoginManager.INSTANCE.getUserInfo().nickname);
        Activity start = launch();
        assertEquals(MainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pastedNumberAndCodeLogInAndANicknameWithQuotesSurvivesARestart() {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.li_phone)).getText().append(PHONE);
        TestSupport.settle();
        assertTrue(step(login) instanceof InputVerifyCodeFragment);

        ((EditText) login.findViewById(R.id.li_verify_code)).getText().append(server().smsCode(PHONE));
        TestSupport.settle();
        assertTrue(step(login) instanceof InputNickNameFragment);

        // The ampersand and quotes must come back unchanged after storing and restarting.
        type((EditText) login.findViewById(R.id.et_nickname), "A&B \"C\"");
        login.findViewById(R.id.btn_login_confirm).performClick();
        TestSupport.settle();
        TestSupport.restart();
        assertTrue(LoginManager.INSTANCE.hasLogin());
        assertEquals("A&B \"C\"", LoginManager.INSTANCE.getUserInfo().nickname);
    }

    @Test
    public void codeIsSentOnlyAtSixDigitsAndAWrongOneShowsTheServerMessage() {
        LoginActivity login = openLogin();
        type((EditText) login.findViewById(R.id.li_phone), PHONE);
        EditText code = (EditText) login.findViewById(R.id.li_verify_code);
        String right = server().smsCode(PHONE);
        // Picks a code that differs from the right one: if the right code is "000000", "111111" is
        // used instead.
        String wrong = right.equals("000000") ? "111111" : "000000";

        // Five digits send nothing, so no error dialog appears yet.
        type(code, wrong.substring(0, 5));
        assertNull(errorDialog());

        // The sixth digit completes the code; only then is it checked and the error dialog shown.
        type(code, wrong.substring(5));
        CustomAlertDialog dialog = errorDialog();
        assertTrue(dialog.isShowing());
        // The dialog carries the server's error text.
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString()
                .contains("验证码错误"));
        assertFalse(LoginManager.INSTANCE.hasLogin());
        assertTrue(step(login) instanceof InputVerifyCodeFragment);
    }

    private static CustomAlertDialog errorDialog() {
        // Returns the first CustomAlertDialog Robolectric recorded as shown, or null when none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CustomAlertDialog) {
                return (CustomAlertDialog) dialog;
            }
        }
        return null;
    }

    /** The countdown reads System.currentTimeMillis, so the login classes run on the test clock. */
    @Test
    @Config(instrumentedPackages = "com.baidu.android.dragonball.login")
    public void resendWaitsForTheCountdownThenSendsANewCode() {
        // Starts the test clock at wall-clock time; the instrumented login classes read this
        // clock, and advance() moves it.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        LoginActivity login = openLogin();
        type((EditText) login.findViewById(R.id.li_phone), PHONE);
        TextView countdown = (TextView) login.findViewById(R.id.tv_countdown);
        View resend = login.findViewById(R.id.btn_resend);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertFalse(resend.isEnabled());

        // 61 seconds is enough for the countdown to end and re-enable resend.
        TestSupport.advance(61000);
        assertEquals(View.GONE, countdown.getVisibility());
        assertTrue(resend.isEnabled());

        String first = server().smsCode(PHONE);
        resend.performClick();
        // Resend succeeded once the server holds a different code for the number.
        TestSupport.waitUntil(() -> !first.equals(server().smsCode(PHONE)));
        assertFalse(resend.isEnabled());
        assertEquals(View.VISIBLE, countdown.getVisibility());
    }

    @Test
    public void codeInAnIncomingSmsIsFilledInAndVerified() throws Exception {
        LoginActivity login = openLogin();
        type((EditText) login.findViewById(R.id.li_phone), PHONE);
        // The "\\A" delimiter makes next() return the whole outbox body.
        String outbox = new Scanner(new URL(server().baseUrl() + "/outbox").openStream(), "UTF-8")
                .useDelimiter("\\A").next();
        // Takes the text after the last "PHONE: " entry, which is the latest message sent to this
        // number.
        String sms = outbox.substring(outbox.lastIndexOf(PHONE + ": ") + PHONE.length() + 2).trim();

        Intent received = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // "3gpp" makes the platform parse the PDU as GSM when reading the intent.
        received.putExtra("pdus", new Object[] {deliverPdu("10690000", sms)});
        received.putExtra("format", "3gpp");
        // The broadcast reaches whatever receiver the login screen registered for SMS_RECEIVED;
        // the test expects the code to be filled in and verified.
        login.sendBroadcast(received);
        TestSupport.settle();

        assertTrue(LoginManager.INSTANCE.hasLogin());
        assertTrue(step(login) instanceof InputNickNameFragment);
    }

    /** A GSM SMS-DELIVER PDU carrying the text in UCS-2, as the radio hands it to the system. */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes.
        pdu.write(from.length());
        pdu.write(0x81);
        // Digits are packed two per byte, with the second digit in the high nibble and 0xF as
        // padding for an odd count. "10690000" becomes 0x01, 0x96, 0x00, 0x00.
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0x00); // protocol id
        pdu.write(0x08); // UCS-2
        byte[] timestamp = {0x42, 0x10, 0x10, 0, 0, 0, 0};
        pdu.write(timestamp, 0, timestamp.length);
        // UCS-2 here is UTF-16 big-endian, two bytes per character.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The user-data length is the body's byte count.
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    @Test
    public void agreementLinkOpensWebPage() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_agreement_link).performClick();
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Starting the WebActivity intent must load the URL passed in its "url" extra.
        WebView page = (WebView) TestSupport.start(web).findViewById(R.id.webview);
        assertEquals(web.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
    }
}
