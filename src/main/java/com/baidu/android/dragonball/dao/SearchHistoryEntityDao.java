/*
 * Maps search-history entities to a two-column table keyed by the keyword text. Each Properties
 * constant names a column with its ordinal. The cursor reads and statement binds use the same
 * positions: 0 for the keyword and 1 for the time, stored as epoch milliseconds. Because the key
 * is the keyword itself, no separate integer id is kept.
 */
package com.baidu.android.dragonball.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class SearchHistoryEntityDao extends AbstractDao {

    public static final String TABLENAME = "SEARCH_HISTORY_ENTITY";

    public static class Properties {
        public static final Property keyWord = new Property(0, String.class, "keyWord", true,
                "KEY_WORD");
        public static final Property updateTime = new Property(1, Date.class, "updateTime", false,
                "UPDATE_TIME");
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(new StringBuilder("CREATE TABLE ").append("").append(
                "'SEARCH_HISTORY_ENTITY' (")
                .append("'KEY_WORD' TEXT PRIMARY KEY NOT NULL ,").append(
                        "'UPDATE_TIME' INTEGER NOT NULL ").append(");").toString());
    }

    @Override
    public final Object readKey(Cursor cursor, int offset) {
        return cursor.isNull(0) ? null : cursor.getString(0);
    }

    @Override
    protected final Object getKey(Object entity) {
        return ((SearchHistoryEntity) entity).getKeyWord();
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Object object) {
        SearchHistoryEntity entity = (SearchHistoryEntity) object;
        stmt.clearBindings();
        String keyWord = entity.getKeyWord();
        // A null keyword leaves parameter 1 unbound after clearBindings, so it is bound as SQL
        // NULL, which the NOT NULL primary key rejects.
        if (keyWord != null) {
            stmt.bindString(1, keyWord);
        }
        // A null update time throws NullPointerException here. A Date at 1,500,000,000 seconds
        // past the epoch is stored as 1500000000000.
        stmt.bindLong(2, entity.getUpdateTime().getTime());
    }

    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        return new SearchHistoryEntity(cursor.isNull(0) ? null : cursor.getString(0), new Date(
                cursor.getLong(1)));
    }

    /**
     * Refreshes only the time on an existing object, since the keyword is its key and has no
     * setter.
     */
    @Override
    protected final void readEntity(Cursor cursor, Object entity, int offset) {
        ((SearchHistoryEntity) entity).setUpdateTime(new Date(cursor.getLong(1)));
    }

    @Override
    protected final Object updateKeyAfterInsert(Object entity, long rowId) {
        return ((SearchHistoryEntity) entity).getKeyWord();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public SearchHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
