/*
 * Keeps the signed-in session: the login flag, the current UserInfo, and a SharedPreferences file
 * holding the client id, session id and user JSON. autoLogin restores that state at start-up, and
 * saveSession writes it after sign-in. Both install the HttpProxy configuration, whose headers
 * carry the ids and device details on later requests. updateUserInfoToNative rewrites only the
 * stored profile. When a user is logged in, logout clears the stored session and sends the user to
 * LoginActivity.
 */
package com.baidu.android.dragonball.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.android.dragonball.bean.UserInfo;
import com.baidu.android.dragonball.business.stats.StatWrapper;
import com.baidu.android.dragonball.net.APIManager;
import com.baidu.android.dragonball.net.HttpGlobalHandler;
import com.baidu.android.dragonball.net.bean.LogoutRequest;
import com.baidu.android.sdk.httpproxy.core.HttpProxy;
import com.baidu.android.sdk.httpproxy.core.HttpProxyConfiguration;
import com.baidu.android.sdk.tools.AppValueUtil;
import com.baidu.android.sdk.tools.SystemUtil;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 账户管理类
 */
public enum LoginManager {
    /**
     * Single enum constant, so every caller shares one login state through LoginManager.INSTANCE.
     */
    INSTANCE;

    // user information
    private static final String USER_KEY = "user";
    private static final String CUID_KEY = "cuid";
    private static final String SESSION_ID_KEY = "sessionID";
    // device information
    private static final String CHANNEL_ID_KEY = "channelId";
    private static final String OS_KEY = "os";
    private static final String OS_VALUE = "Android";
    private static final String VERSION_KEY = "version";

    /**
     * True from a restored or saved session until logout; autoLogin resets it to false when no
     * session is stored.
     */
    private boolean mHasLogin;

    /**
     * Last user taken from stored JSON, saveSession or updateUserInfoToNative; logout does not
     * clear it, so it can be non-null while mHasLogin is false.
     */
    private UserInfo mUserInfo;

    /**
     * 自动登录
     */
    public final boolean autoLogin(Context context) {
        // An exception while logged out with stored data clears that data and retries once. Any
        // other exception goes to logout, and the return value is whatever mHasLogin holds after that.
        try {
            // USER_KEY names both the preferences file and, further down, the key of the user JSON
            // inside that file.
            SharedPreferences sharedPrefrence = context.getSharedPreferences(USER_KEY, Context.MODE_PRIVATE);
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpProxyConfiguration.Builder builder =
                    new HttpProxyConfiguration.Builder(context);
            // 已经登录，恢复登录状态
            if (sharedPrefrence.contains(CUID_KEY) &&
                    sharedPrefrence.contains(SESSION_ID_KEY)) {
                String cuid = SystemUtil.getCuid(context);
                // The stored cuid is sent, not the device cuid read on the line above; that device
                // value only feeds the stats key. The getString default never applies here because
                // contains was checked first.
                headers.put(CUID_KEY, sharedPrefrence.getString(CUID_KEY, cuid));
                headers.put(SESSION_ID_KEY, sharedPrefrence.getString(SESSION_ID_KEY, ""));
                // A stored string without braces makes formatJsonStr throw before mHasLogin is
                // set, which sends control to the catch below.
                mUserInfo = stringToBean(sharedPrefrence.getString(USER_KEY, ""));
                mHasLogin = true;
                // 记录用户信息
                StatWrapper.logEvent(context, "userinfo_map", cuid + "_" + mUserInfo.userid);
            } else { // 尚未登录
                mHasLogin = false;
                headers.put(CUID_KEY, SystemUtil.getCuid(context));
            }
            // 设置设备信息
            headers.put(CHANNEL_ID_KEY, AppValueUtil.getChannel());
            headers.put(OS_KEY, OS_VALUE);
            headers.put(VERSION_KEY, SystemUtil.getVersionCode(context) + "");
            builder.setAsyncHandler(new HttpGlobalHandler());
            builder.setHeaders(headers);
            HttpProxy.getInstance().setConfiguration(builder.build());
        } catch (Exception e) {
            // If the failure came before mHasLogin was assigned, it still holds its value from
            // before this call. After removeSession the retry finds no stored cuid and takes the
            // logged-out branch. If that fails too, this condition is false, so control ends in
            // logout.
            if (!mHasLogin && context.getSharedPreferences(USER_KEY, Context.MODE_PRIVATE)
                    .contains(CUID_KEY)) {
                removeSession(context);
                return autoLogin(context);
            }
            logout(context);
        }

        return mHasLogin;
    }

    /**
     * 获取用户信息
     */
    public final UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * 是否已经登录
     */
    public final boolean hasLogin() {
        return mHasLogin;
    }

    /**
     * 保存用户信息
     */
    public final void saveSession(Context context, String cuid, String sessionId, UserInfo mUser) {
        // Replaces the whole header set with the new session id and the given cuid, so requests
        // carry the new session before the preferences are even written.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(SESSION_ID_KEY, sessionId);
        headers.put(CUID_KEY, cuid);
        // 设置设备信息
        headers.put(CHANNEL_ID_KEY, AppValueUtil.getChannel());
        headers.put(OS_KEY, OS_VALUE);
        headers.put(VERSION_KEY, SystemUtil.getVersionCode(context) + "");
        HttpProxyConfiguration.Builder builder =
                new HttpProxyConfiguration.Builder(context);
        builder.setAsyncHandler(new HttpGlobalHandler());
        builder.setHeaders(headers);
        HttpProxy.getInstance().setConfiguration(builder.build());

        mUserInfo = mUser;
        Gson gson = new Gson();
        String json = gson.toJson(mUser);//需要存储的字符串
        SharedPreferences prfs = context.getSharedPreferences(USER_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prfs.edit();
        editor.putString(CUID_KEY, cuid);
        editor.putString(SESSION_ID_KEY, sessionId);
        editor.putString(USER_KEY, json);
        // commit writes synchronously, so the session is on disk before mHasLogin turns true and
        // before any later autoLogin reads it.
        editor.commit();
        StatWrapper.logEvent(context, "userinfo_map", cuid + "_" + mUserInfo.userid);
        mHasLogin = true;
    }

    /**
     * 更新用户信息到本地存储
     */
    public final void updateUserInfoToNative(Context context, UserInfo userInfo) {
        // Null input is ignored. Only the user JSON is replaced, so the cuid, session id, request
        // headers and mHasLogin stay as they were.
        if (userInfo != null) {
            Gson gson = new Gson();
            final String json = gson.toJson(userInfo);
            mUserInfo = userInfo;
            SharedPreferences prfs = context.getSharedPreferences(USER_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prfs.edit();
            editor.putString(USER_KEY, json);
            editor.commit();
        }
    }

    /**
     * 删除本地存储的用户信息
     */
    public final void removeSession(Context context) {
        SharedPreferences prfs = context.getSharedPreferences(USER_KEY, Context.MODE_PRIVATE);
        // Clears only the stored keys; the in-memory flag, user and installed request headers are
        // left unchanged.
        prfs.edit().remove(CUID_KEY).remove(SESSION_ID_KEY).remove(USER_KEY).commit();
    }

    /**
     * 登出
     */
    public final void logout(Context context) {
        // The flag is cleared first, so a repeated logout does nothing.
        if (mHasLogin) {
            mHasLogin = false;
            APIManager.getInstance().sendRequest(LogoutRequest.create(), null);
            removeSession(context);
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK removes the
            // task's existing activities so Back does not return to signed-in screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    private UserInfo stringToBean(String json) {
        Gson gson = new Gson();
        UserInfo userInfo = gson.fromJson(formatJsonStr(json), UserInfo.class);
        return userInfo;
    }

    /**
     * 去掉转义的\，并截取第一个{到最后一个}之间的内容
     */
    private String formatJsonStr(String json) {
        // Escaped input has all backslashes stripped, including those inside values. Example:
        // "{\"nickname\":\"a\"}" becomes {"nickname":"a"}.
        if (!json.startsWith("{\"")) {
            json = json.replace("\\", "");
        }
        // Keeps the span from the first { to the last } inclusive; for example, x{"a":1}y becomes
        // {"a":1}. Input lacking either brace makes substring throw.
        json = json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1);
        return json;
    }
}
