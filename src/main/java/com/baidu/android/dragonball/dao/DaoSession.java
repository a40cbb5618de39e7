/*
 * Holds the search-history DAO for one session. The DAO is built from a clone of the config that
 * DaoMaster registered, so the identity scope set here stays private to this session. The DAO is
 * registered under the entity class so generic session calls can find it.
 */
package com.baidu.android.dragonball.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig config;

    private final SearchHistoryEntityDao searchHistoryDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        config = daoConfigMap.get(SearchHistoryEntityDao.class).clone();
        config.initIdentityScope(type);
        searchHistoryDao = new SearchHistoryEntityDao(config, this);

        registerDao(SearchHistoryEntity.class, searchHistoryDao);
    }

    public final SearchHistoryEntityDao getSearchHistoryEntityDao() {
        return searchHistoryDao;
    }

}
