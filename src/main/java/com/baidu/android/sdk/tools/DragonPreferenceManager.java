/*
 * Process-wide static access to the default SharedPreferences: values are read as int or long with
 * 0 as the default and written asynchronously with apply. init must run before any getter or
 * setter, because each one dereferences the single instance.
 */
package com.baidu.android.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

public class DragonPreferenceManager {
    private static DragonPreferenceManager instance = null;
    private SharedPreferences preferences = null;
    private Context context;
    private Resources resources;

    private DragonPreferenceManager(Context context) {
        // Keeping the application context rather than the passed one stops a short-lived context,
        // such as an Activity, from being held by the static instance.
        this.context = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        resources = this.context.getResources();
    }

    public static void init(Context context) {
        if(instance == null) {
            instance = new DragonPreferenceManager(context);
        }
    }

    public static int getInt(String key) {
        return instance.preferences.getInt(key, 0);
    }

    public static long getLong(String key) {
        return instance.preferences.getLong(key, 0);
    }

    public static void markFlag(String key) {
        instance.preferences.edit()
            .putInt(key, 1)
            .apply();
    }

    public static void putLong2(String key, long value) {
        instance.preferences.edit()
                .putLong(key, value)
                .apply();
    }
}
