/*
 * Lets the user write an invitation message to one target, given by user id and phone, and send
 * it. start packs the target and source type into intent extras, and onCreate reads them back into
 * fields. onCreate also prefills the message from the logged-in user's nickname and, through a
 * watcher, ties the send button to whether the input has any text. The right title button builds
 * an InviteContactRequest from the fields and the current text. The screen closes only when the
 * server answers with status 0.
 */
package com.baidu.android.dragonball.business.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.UserInfo;
import com.baidu.android.dragonball.business.friends.bean.InviteContactRequest;
import com.baidu.android.dragonball.login.LoginManager;
import com.baidu.android.dragonball.net.NewApiManager;

public class FriendsInviteActivity extends BaseActivity {

    /**
     * These extra keys are shared by start and onCreate; if the two disagree, the values read back
     * as defaults.
     */
    private static final String INTENT_TARGET_USERID = "INTENT_TARGET_USERID";
    private static final String INTENT_TARGET_PHONE = "INTENT_TARGET_PHONE";
    private static final String INTENT_INVITE_FROM = "INTENT_INVITE_FROM";

    /**
     * Launches the invite screen for one target; the three values travel as extras and end up in
     * the fields below.
     */
    public static void start(Context context, long targetUserId, String targetPhone, int inviteFrom) {
        Intent intent = new Intent(context, FriendsInviteActivity.class);
        intent.putExtra(INTENT_TARGET_USERID, targetUserId);
        intent.putExtra(INTENT_TARGET_PHONE, targetPhone);
        intent.putExtra(INTENT_INVITE_FROM, inviteFrom);
        context.startActivity(intent);
    }

    /**
     * Copied from the launching intent in onCreate and sent unchanged in the invite request.
     */
    private long targetUserId;
    private String targetPhone;
    private int inviteFrom;

    EditText messageInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_invite);
        Intent intent = getIntent();
        // Missing extras fall back to 0 for the user id and source type, and to null for the
        // phone; these defaults are sent as they are.
        targetUserId = intent.getLongExtra(INTENT_TARGET_USERID, 0);
        targetPhone = intent.getStringExtra(INTENT_TARGET_PHONE);
        inviteFrom = intent.getIntExtra(INTENT_INVITE_FROM, 0);

        messageInput = (EditText) findViewById(R.id.message_input);
        // The default text needs the current user's nickname, so with no logged-in user the input
        // starts empty.
        UserInfo userInfo = LoginManager.INSTANCE.getUserInfo();
        if (userInfo != null) {
            String message = getString(R.string.friends_invite_message_default, userInfo.nickname);
            messageInput.setText(message);
            // Puts the cursor after the prefilled text so typing appends to it.
            if (!TextUtils.isEmpty(message)) {
                messageInput.setSelection(message.length());
            }
        }
        // The watcher is added after the prefill, so that setText does not reach it; the button
        // state only changes on later edits.
        messageInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled only while the message has at least one character,
                // e.g. clearing the input turns it off.
                boolean enabled = !TextUtils.isEmpty(messageInput.getText().toString());
                setRightButtonEnabled(enabled);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });

        findViewById(R.id.btn_remove).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Emptying the text fires the watcher above, which disables the send button.
                messageInput.setText("");
            }
        });
    }

    @Override
    public final void initTitleBar() {
        setLeftButtonIcon(R.drawable.icon_back);
        setTitle(R.string.friends_invite_title);
        setRightButtonText(R.string.friends_invite_btn);
    }

    @Override
    public void onTitlebarLeftButtonClick(View v) {
        super.onTitlebarLeftButtonClick(v);
        finish();
    }

    @Override
    public void onTitleBarRightButtonClick(View v) {
        super.onTitleBarRightButtonClick(v);
        // The message is read at tap time, so every edit up to the tap is sent.
        InviteContactRequest req = new InviteContactRequest();
        req.message = messageInput.getText().toString();
        req.targetUserId = targetUserId;
        req.phone = targetPhone;
        req.sourceType = inviteFrom;

        NewApiManager.getInstance().request(req, new NewApiManager.ApiListener() {

            @Override
            public boolean onResponse(Object request, NewApiManager.ErrorStatus errorStatus,
                    Object response, Object callerParam) {
                // Only code 0 closes the screen; on any other code it stays open with the message
                // intact for another try.
                if (errorStatus.getCode() == 0) {
                    // Posting through the view runs finish on the UI thread, whichever thread
                    // delivers the response.
                    messageInput.post(new Runnable() {

                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
                return false;
            }
        });
    }
}
