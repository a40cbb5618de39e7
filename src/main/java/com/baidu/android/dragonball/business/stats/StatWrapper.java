/*
 * Static facade over StatService, used by the app for session, page and event statistics. init
 * sets the app key synchronously but resolves the channel on a new background thread. As a result,
 * init returns before the channel has been set.
 */
package com.baidu.android.dragonball.business.stats;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.baidu.android.dragonball.DragonBallApplication;
import com.baidu.android.sdk.tools.AppValueUtil;
import com.baidu.mobstat.StatService;

public class StatWrapper {

    public static void init() {
        StatService.setAppKey("YOUR_APP_KEY");

        new Thread(new Runnable() {
            @Override
            public void run() {
                String channel = AppValueUtil.getChannel();
                StatService.setAppChannel(DragonBallApplication.getAppContext(), channel, true);
            }
        }).start();
    }

    public static void resumeStat(Context context) {
        StatService.onResume(context);
    }

    public static void pauseStat(Context context) {
        StatService.onPause(context);
    }

    public static void pageStart(Fragment fragment, String pageName) {
        StatService.onPageStart(fragment.getActivity(), pageName);
    }

    public static void pageEnd(Fragment fragment, String pageName) {
        StatService.onPageEnd(fragment.getActivity(), pageName);
    }

    public static void logEvent(Context context, String eventId, String label) {
        // Every event is counted with a weight of 1; the label carries the detail.
        StatService.onEvent(context, eventId, label, 1);
    }

}
