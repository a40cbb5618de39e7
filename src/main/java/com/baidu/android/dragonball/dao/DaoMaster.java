/*
 * Creates the search-history schema and hands out sessions over one open database. OpenHelper
 * creates the table when the database is first made at schema version 1. The constructor registers
 * the single DAO class, whose config each new session copies. The no-argument newSession uses a
 * session-scoped identity cache.
 */
package com.baidu.android.dragonball.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static void createAllTables(SQLiteDatabase db) {
        SearchHistoryEntityDao.createTable(db);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name) {
            // Passing null as the cursor factory uses SQLite's default cursors.
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db);
        }
    }

    private static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass((Class) SearchHistoryEntityDao.class);
    }

    public final DaoSession newSession() {
        return newSession(IdentityScopeType.Session);
    }

    public final DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
