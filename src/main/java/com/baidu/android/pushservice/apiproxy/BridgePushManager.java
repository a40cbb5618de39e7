/*
 * Static facade that hands each push call, with the same context and arguments, straight to the
 * internal PushManager and adds no logic of its own. startWork starts the push service for an
 * account. The four Lapp methods list, set or delete tags for an appid, or query its bind state.
 */
package com.baidu.android.pushservice.apiproxy;

import android.content.Context;

import java.util.List;

public class BridgePushManager {

    /**
     * 开启Push服务
     */
    public static void startWork(Context context, int androidId, String account) {
        com.baidu.android.pushservice.internal.PushManager.startWork(context, androidId, account);
    }

    public static void listLappTags(Context context, String appid) {
        com.baidu.android.pushservice.internal.PushManager.listLappTags(context, appid);
    }

    public static void setLappTags(Context context, String appid, List<String> tag) {
        com.baidu.android.pushservice.internal.PushManager.setLappTags(context, appid, tag);
    }

    public static void getLappBindState(Context context, String appid) {
        com.baidu.android.pushservice.internal.PushManager.getLappBindState(context, appid);
    }

    public static void delLappTags(Context context, String appid, List<String> tag) {
        com.baidu.android.pushservice.internal.PushManager.delLappTags(context, appid, tag);
    }

}
