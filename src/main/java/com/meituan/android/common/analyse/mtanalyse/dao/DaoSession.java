package com.meituan.android.common.analyse.mtanalyse.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import unnamed.DaoConfiguration;
import unnamed.DaoSessionBase;
import unnamed.EntityDao;
import unnamed.IdentityScopeMode;

public class DaoSession extends DaoSessionBase {
    private final EventDao eventDao;
    private final DaoConfiguration eventDaoConfig;

    public DaoSession(SQLiteDatabase database, IdentityScopeMode scopeMode, Map<Class<? extends EntityDao<?, ?>>, DaoConfiguration> map) {
        super(database);
        // The configuration is copied so this session gets its own identity scope. The map must
        // hold an entry for EventDao.
        this.eventDaoConfig = map.get(EventDao.class).copy();
        this.eventDaoConfig.initIdentityScope(scopeMode);
        this.eventDao = new EventDao(this.eventDaoConfig, this);
        registerDao(Event.class, this.eventDao);
    }

    /**
     * Clears only this session's cached entities. Rows in the database are not touched.
     */
    public void clear() {
        this.eventDaoConfig.getIdentityScope().clear();
    }

    public EventDao getEventDao() {
        return this.eventDao;
    }
}
