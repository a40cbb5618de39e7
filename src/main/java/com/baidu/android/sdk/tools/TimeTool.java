package com.baidu.android.sdk.tools;

import android.content.Context;

import com.baidu.android.dragonball.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeTool {

    /** "刚刚", "n分钟前", "n小时前" within a day of now, else the date and time in the zone (times in ms). */
    public static CharSequence formatRelativeTime(Context context, long time, long now, TimeZone timeZone) {
        long minutes = (now - time) / 60000L;
        if (minutes < 1) {
            return context.getString(R.string.time_just_now);
        }
        if (minutes < 60) {
            return context.getString(R.string.time_minutes_ago, minutes);
        }
        if (minutes < 24 * 60) {
            return context.getString(R.string.time_hours_ago, minutes / 60);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(timeZone);
        return format.format(new Date(time));
    }

    /** Date and time of a time in seconds. */
    public static String formatTime(long seconds) {
        return format(seconds * 1000L, "yyyy-MM-dd HH:mm");
    }

    /** A time in ms in the given pattern. */
    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** The day of a time in seconds, for grouping rows by day. */
    public static String getDateString(long seconds) {
        return format(seconds * 1000L, "yyyy-MM-dd");
    }
}
