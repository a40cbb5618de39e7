/*
 * Registers as the calendar content provider and records every insert in static lists that tests
 * read directly. Inserts go to calendars, events or reminders by the first path segment of the
 * URI. Queries return only row ids, and deletes and updates change nothing. reset must run before
 * each test because the lists outlive provider instances.
 */
package com.baidu.android.dragonball.business.movement.activity;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the system calendar provider (content://com.android.calendar): keeps the
 * calendars, events and reminders inserted into it.
 */
public class CalendarProviderStandIn extends ContentProvider {
    /**
     * Static so that tests can read what the app wrote without holding the provider instance
     * Robolectric created.
     */
    static final List<ContentValues> calendars = new ArrayList<ContentValues>();
    static final List<ContentValues> events = new ArrayList<ContentValues>();
    static final List<ContentValues> reminders = new ArrayList<ContentValues>();

    static void reset() {
        calendars.clear();
        events.clear();
        reminders.clear();
    }

    /**
     * Any first segment other than calendars or events, reminders included, falls through to the
     * reminders list.
     */
    private List<ContentValues> table(Uri uri) {
        String path = uri.getPathSegments().get(0);
        return "calendars".equals(path) ? calendars : "events".equals(path) ? events : reminders;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Returns one _id column numbered 1 to n for the chosen table, ignoring projection,
        // selection and sort. For example, with two events stored, an events query yields ids 1
        // and 2.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
        List<ContentValues> rows = table(uri);
        for (int i = 0; i < rows.size(); i++) {
            cursor.addRow(new Object[] {i + 1});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> rows = table(uri);
        rows.add(values);
        // The new id equals the table size after the add, so the first event inserted gets id 1.
        // The query part is dropped so the id is appended to the bare path.
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
