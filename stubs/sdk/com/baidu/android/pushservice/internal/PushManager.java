// Stand-in for the Baidu Push SDK's com.baidu.android.pushservice.internal.PushManager (light-app
// calls). Binding is the public PushManager's; the tags of each app id are kept in the "push_stub"
// preferences, and every result goes to the app's receiver as an ACTION_RECEIVE broadcast.
package com.baidu.android.pushservice.internal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        com.baidu.android.pushservice.PushManager.startWork(context, loginType, apiKey);
    }

    public static void listLappTags(Context context, String appid) {
        send(context, FrontiaPushMessageReceiver.METHOD_LIST_TAGS, tags(context, appid));
    }

    public static void setLappTags(Context context, String appid, List<String> tags) {
        Set<String> all = tags(context, appid);
        all.addAll(tags);
        store(context, appid, all);
        send(context, FrontiaPushMessageReceiver.METHOD_SET_TAGS, tags);
    }

    public static void delLappTags(Context context, String appid, List<String> tags) {
        Set<String> all = tags(context, appid);
        all.removeAll(tags);
        store(context, appid, all);
        send(context, FrontiaPushMessageReceiver.METHOD_DEL_TAGS, tags);
    }

    /** Answers with the bind result: the ids when bound (error 0), none when not (error 1). */
    public static void getLappBindState(Context context, String appid) {
        SharedPreferences prefs = context.getSharedPreferences("push_stub", Context.MODE_PRIVATE);
        boolean bound = prefs.contains("user_id");
        Intent intent = com.baidu.android.pushservice.PushManager.receiveIntent(context,
                FrontiaPushMessageReceiver.METHOD_BIND, bound ? 0 : 1);
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_APP_ID, appid);
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, prefs.getString("user_id", null));
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, prefs.getString("channel_id", null));
        context.sendBroadcast(intent);
    }

    private static Set<String> tags(Context context, String appid) {
        String stored = context.getSharedPreferences("push_stub", Context.MODE_PRIVATE).getString("tags_" + appid, "");
        Set<String> set = new LinkedHashSet<String>();
        if (stored.length() > 0) {
            set.addAll(Arrays.asList(stored.split(",")));
        }
        return set;
    }

    private static void store(Context context, String appid, Set<String> tags) {
        StringBuilder sb = new StringBuilder();
        for (String tag : tags) {
            sb.append(sb.length() == 0 ? "" : ",").append(tag);
        }
        context.getSharedPreferences("push_stub", Context.MODE_PRIVATE).edit().putString("tags_" + appid, sb.toString()).commit();
    }

    /**
     * Tag results always carry error code 0 and no fail-tags extra, so the receiver's failed list
     * is always empty; the real SDK's tag calls go to its push service and can come back with an
     * error or failed tags.
     */
    private static void send(Context context, String method, java.util.Collection<String> tags) {
        Intent intent = com.baidu.android.pushservice.PushManager.receiveIntent(context, method, 0);
        intent.putStringArrayListExtra(FrontiaPushMessageReceiver.EXTRA_TAGS, new ArrayList<String>(tags));
        context.sendBroadcast(intent);
    }
}
