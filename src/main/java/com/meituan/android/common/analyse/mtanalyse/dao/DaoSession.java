/*
 * Holds one greenDAO session over a database and exposes a single EventDao. The constructor clones
 * the event DaoConfig so this session gets its own identity scope, then registers the DAO for
 * Event. clear empties that scope's cache.
 */
package com.meituan.android.common.analyse.mtanalyse.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final EventDao eventDao;
    private final DaoConfig eventDaoConfig;

    public DaoSession(SQLiteDatabase database, IdentityScopeType scopeMode, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        super(database);
        // The map's config is shared, so cloning it keeps identity-scope state per session. The
        // map must contain an EventDao entry, or clone is called on null.
        this.eventDaoConfig = map.get(EventDao.class).clone();
        this.eventDaoConfig.initIdentityScope(scopeMode);
        this.eventDao = new EventDao(this.eventDaoConfig, this);
        registerDao(Event.class, this.eventDao);
    }

    public void clear() {
        this.eventDaoConfig.getIdentityScope().clear();
    }

    public EventDao getEventDao() {
        return this.eventDao;
    }
}
