/*
 * Lazily builds one process-wide greenDAO session over a SQLite file and uses it to store and
 * query search keywords. getInstance must be called first. It opens the writable database with the
 * application context, wraps it in a DaoMaster and creates the session that every query method
 * reads through. Each distinct keyword keeps one row, and every save refreshes its time. Both
 * reads return rows newest first.
 */
package com.baidu.android.dragonball.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.agile.framework.application.BaiduApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

public class DaoHelper {
    private static final String DB_NAME = "greaddao.db";

    private static DaoHelper instance;

    private Context context;

    private DaoMaster master;

    private DaoSession session;

    private DaoHelper() {
    }

    /**
     * Synchronized so that concurrent first calls create only one helper. The database is opened
     * on the calling thread. The upgrade hook does nothing, so a schema version change leaves the
     * existing tables as they are.
     */
    public static final synchronized DaoHelper getInstance() {
        if (instance == null) {
            instance = new DaoHelper();
            if (instance.context == null) {
                instance.context = BaiduApplication.getInstance();
            }
            SQLiteDatabase db = new DaoMaster.OpenHelper(instance.context, DB_NAME) {
                @Override
                public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                    // No schema migrations.
                }
            }.getWritableDatabase();
            instance.master = new DaoMaster(db);
            instance.session = instance.master.newSession();
        }
        return instance;
    }

    public final List<SearchHistoryEntity> searchEntities(String key) {
        // Fuzzy match on the keyword, ordered by update time.
        QueryBuilder<SearchHistoryEntity> searchBuilder = session.getSearchHistoryEntityDao().queryBuilder();
        // The key is wrapped in % on both sides, so "ab" matches "cab" and "abd". Any % or _
        // inside the key also acts as a wildcard.
        searchBuilder.where(
                SearchHistoryEntityDao.Properties.keyWord.like("%" + key + "%")).orderDesc(
                SearchHistoryEntityDao.Properties.updateTime);
        return searchBuilder.list();
    }

    public final List<SearchHistoryEntity> loadAllHistory() {
        QueryBuilder<SearchHistoryEntity> builder = session.getSearchHistoryEntityDao().queryBuilder();
        builder.orderDesc(SearchHistoryEntityDao.Properties.updateTime);
        builder.build();
        return builder.list();
    }

    public final long saveSearchKeyWord(String keyword) {
        // Refresh the timestamp of an existing keyword, or insert a new one.
        SearchHistoryEntityDao dao = session.getSearchHistoryEntityDao();
        // KEY_WORD is the primary key, so at most one row matches, and unique() returns that row
        // or null.
        SearchHistoryEntity entity = (SearchHistoryEntity) dao.queryBuilder().where(
                SearchHistoryEntityDao.Properties.keyWord.eq((Object) keyword)).unique();
        if (entity != null) {
            entity.setUpdateTime(new Date());
        } else {
            entity = new SearchHistoryEntity(keyword, new Date());
        }
        // insertOrReplace writes the row keyed by the keyword in both branches. Saving "tea" twice
        // leaves one row holding the later time.
        long insertId = dao.insertOrReplace(entity);
        return insertId;
    }
}
