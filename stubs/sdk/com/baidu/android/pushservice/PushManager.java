// Stand-in for the Baidu Push SDK's com.baidu.android.pushservice.PushManager. startWork "binds"
// this install to the push channel: the app id comes from the API key, the user id and channel id
// are made once per install and kept in the "push_stub" preferences, and the bind result goes as a
// broadcast (FrontiaPushMessageReceiver.ACTION_RECEIVE, METHOD_BIND) to the app's own receiver
// declared in the manifest. Messages reach the same receiver as ACTION_MESSAGE / ACTION_CLICK
// broadcasts (see FrontiaPushMessageReceiver for the extras).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.UUID;

public class PushManager {

    /** loginType 0: the key is an API key. A missing key fails the bind (error code 1). */
    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences prefs = context.getSharedPreferences("push_stub", Context.MODE_PRIVATE);
        if (!prefs.contains("user_id")) {
            prefs.edit().putString("user_id", String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())))
                    .putString("channel_id", String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits())))
                    .commit();
        }
        Intent intent = receiveIntent(context, FrontiaPushMessageReceiver.METHOD_BIND, apiKey == null ? 1 : 0);
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_APP_ID, apiKey == null ? null : String.valueOf(apiKey.hashCode() & 0x7fffffff));
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, apiKey == null ? null : prefs.getString("user_id", null));
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, apiKey == null ? null : prefs.getString("channel_id", null));
        context.sendBroadcast(intent);
    }

    /** An ACTION_RECEIVE broadcast to this app for one method's result. */
    public static Intent receiveIntent(Context context, String method, int errorCode) {
        Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, method);
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, errorCode);
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
        return intent;
    }
}
