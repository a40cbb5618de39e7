package com.baidu.android.dragonball.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.WebActivity;
import com.baidu.android.sdk.tools.NetUtil;

/**
 * Opens pages in the app's WebActivity.
 */
public class ActivityUtil {

    /** The user agreement, shown from the login screen. */
    private static final String AGREEMENT_URL = "https://app.example/agreement.html";

    public static void openWebPage(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openDefaultWebPage(Context context) {
        openWebPage(context, context.getString(R.string.login_agreement_link), NetUtil.toServer(AGREEMENT_URL));
    }
}
