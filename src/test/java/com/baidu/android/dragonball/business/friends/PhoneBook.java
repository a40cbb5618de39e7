/*
 * Registers a ContentProvider under the contacts authority that answers every query with the
 * {name, number} rows given to install. Selection, arguments and sort order are ignored, so every
 * row comes back in the order given.
 */
package com.baidu.android.dragonball.business.friends;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * Test stand-in for the phone's contacts provider: answers the app's Phone.CONTENT_URI query with
 * fixed name/number rows.
 */
public class PhoneBook extends ContentProvider {

    /**
     * Static, so install can set the rows before Robolectric creates the provider instance that
     * query reads them from.
     */
    static String[][] rows = new String[0][];

    /** Installs the provider with the given {name, number} rows. */
    public static void install(String[]... contacts) {
        rows = contacts;
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The cursor has exactly the columns the caller asked for, so the app's own projection
        // decides the layout.
        MatrixCursor c = new MatrixCursor(projection);
        for (String[] r : rows) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Phone.NUMBER gets the number, and every other requested column, ids included,
                // gets the name.
                row[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i]) ? r[1] : r[0];
            }
            c.addRow(row);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
