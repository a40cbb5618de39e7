// Stand-in for the Baidu Mobstat SDK's com.baidu.mobstat.StatService: it records each call the app
// makes to the log (as "method arg1 arg2 ...") and sends nothing anywhere.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    private static void record(String call) {
        Log.d("StatService", call);
    }

    public static void setAppKey(String appKey) {
        record("setAppKey " + appKey);
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
        record("setAppChannel " + channel + " " + saveChannel);
    }

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getName());
    }

    public static void onPageStart(Context context, String pageName) {
        record("onPageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("onPageEnd " + pageName);
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
        record("onEvent " + eventId + " " + label + " " + count);
    }
}
