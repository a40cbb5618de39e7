/*
 * Static helpers for event times and the device calendar. Times move between "yyyy-MM-dd HH:mm"
 * strings and epoch milliseconds in the default time zone, default form times round the current
 * time up to the next half hour, and day comparison works on calendar days. addEventToCalendar
 * writes an Event into the system calendar provider, creating a local calendar when none exists,
 * then attaches a reminder.
 */
package com.baidu.android.dragonball.business.movement.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.Toast;

import com.baidu.android.dragonball.business.movement.bean.Event;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class EventUtils {

    /**
     * These strings equal the CalendarContract CONTENT_URI values; they serve the queries and
     * inserts, while calendar creation builds on CalendarContract.Calendars.CONTENT_URI.
     */
    private static  String calendarsUri = "content://com.android.calendar/calendars";
    private static  String eventsUri = "content://com.android.calendar/events";
    private static  String remindersUri = "content://com.android.calendar/reminders";

    /**
     * 将时间字符串转换为 Long 类型
     */
    public static Long parseDateTime(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        java.util.Date date;
        try {
            date = sdf.parse(dateTime);
            Long lTime = date.getTime();

            return lTime;
        } catch (ParseException e) {
            // Unparseable text is logged and reported as null, so callers must check before
            // unboxing.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将Long类型转化为时间字符串
     */
    public static String formatDateTime(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy-MM-dd HH:mm");
        // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, which is
        // why a Long can be passed directly.
        return sdf.format(time);
    }
    public static String formatDateWithPattern(Long time, String pattern){
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern(pattern);
        return sdf.format(time);
    }
    public static String getDefaultStartTime(){
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.MINUTE);
        //下一个即将到半点或整点
        int minutesToAdd = 30 - minutes%30;
        now.add(Calendar.MINUTE, minutesToAdd);
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy-MM-dd HH:mm");
        return sdf.format(now.getTime());
    }

    public static String getDefaultEndTime(){
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.MINUTE);
        //下一个即将到半点或整点
        int minutesToAdd = 30 - minutes%30;
        now.add(Calendar.MINUTE, minutesToAdd);
        // End is the rounded start plus three hours, e.g. 10:14 now gives 13:30; Calendar.add
        // carries past midnight into the next day.
        now.add(Calendar.HOUR_OF_DAY, 3);
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy-MM-dd HH:mm");
        return sdf.format(now.getTime());
    }

    public static boolean isDifferentDay(Long time1, Long time2){
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(new Date(time1));
        // Packs year and day-of-year into one int; day of year never exceeds 366, so keys cannot
        // collide: day 365 of year Y gives Y*1000+365, day 1 of Y+1 gives Y*1000+1001.
        int day1 = cal1.get(Calendar.YEAR) * 1000 + cal1.get(Calendar.DAY_OF_YEAR);
        cal1.setTime(new Date(time2));
        int day2 = cal1.get(Calendar.YEAR) * 1000 + cal1.get(Calendar.DAY_OF_YEAR);
        return day2 != day1;
    }

    /**
     * To insert a event to the calendar of android system.
     */
    public static void addEventToCalendar(Context context, Event eventInfo) {
        try {
            String calId;
            // When calendars exist, the last row's _ID is used, so with several calendars the
            // event goes into whichever the provider lists last.
            Cursor userCursor = context.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, null);
            ContentValues values;
            if (userCursor.getCount() > 0) {
                userCursor.moveToLast();
                calId = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {

                TimeZone timeZone = TimeZone.getDefault();

                values = new ContentValues();
                values.put(CalendarContract.Calendars.NAME, "活动日历");
                values.put(CalendarContract.Calendars.ACCOUNT_NAME, "calendar@account.example");
                values.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.exchange");
                values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "活动日历");
                values.put(CalendarContract.Calendars.VISIBLE, 1);
                values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xff738359);
                values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
                values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
                values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
                values.put(CalendarContract.Calendars.OWNER_ACCOUNT, "calendar@account.example");
                values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

                Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
                // Inserting into Calendars is allowed only as a sync adapter, hence
                // CALLER_IS_SYNCADAPTER plus account name and type parameters matching the values
                // put above.
                calendarUri = calendarUri.buildUpon()
                        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "calendar@account.example")
                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.exchange")
                        .build();
                context.getContentResolver().insert(calendarUri, values);

                // The first cursor is closed before re-querying to read the new calendar's row;
                // the close after this branch then closes the second cursor.
                userCursor.close();
                userCursor = context.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, null);
                userCursor.moveToLast();
                calId = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
            userCursor.close();

            values = new ContentValues();
            // The calendar title comes from the Event's subject and the description from its
            // title.
            values.put(CalendarContract.Events.TITLE, eventInfo.getSubject());
            values.put(CalendarContract.Events.DESCRIPTION, eventInfo.getTitle());
            values.put(CalendarContract.Events.CALENDAR_ID, calId);
            System.out.println("calId: " + calId);
            values.put(CalendarContract.Events.EVENT_LOCATION, eventInfo.getAddress());
            values.put(CalendarContract.Events.DTSTART, eventInfo.getStartTime());
            values.put(CalendarContract.Events.DTEND, eventInfo.getEndTime());
            values.put(CalendarContract.Events.HAS_ALARM, 1);
            // The timezone is fixed to Asia/Shanghai rather than the device default used when
            // creating the calendar.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
            Uri event = context.getContentResolver().insert(Uri.parse(eventsUri), values);

            // The insert returns the new row's URI; its last path segment is the event id the
            // reminder must reference.
            long eventId = Long.parseLong(event.getLastPathSegment());
            ContentValues reminderValues = new ContentValues();
            reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // 提前多长时间提醒
            reminderValues.put(CalendarContract.Reminders.MINUTES, 1);

            Uri reminder = context.getContentResolver().insert(Uri.parse(remindersUri), reminderValues);
            // The parsed value is discarded; the call only throws when the reminder URI is null or
            // non-numeric, which skips the toast.
            Long.parseLong(reminder.getLastPathSegment());

            Toast.makeText(context, "已将行程添加进您的日历", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            // Any failure, including a provider SecurityException when calendar permissions are
            // missing, is printed and swallowed, so the toast appears only after every insert
            // succeeded.
            e.printStackTrace();
        }
    }
}
