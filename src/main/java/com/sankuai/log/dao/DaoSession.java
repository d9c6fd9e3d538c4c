/*
 * Holds a greenDAO session with a single LogBeanDao. It clones the shared LogBeanDao config and
 * gives the clone an identity scope of the requested type. It then registers the DAO for LogBean,
 * and clear empties that scope's cached entities.
 */
package com.sankuai.log.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig logBeanDaoConfig;
    private final LogBeanDao logBeanDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope separate from other sessions built from
        // the same map.
        logBeanDaoConfig = daoConfigMap.get(LogBeanDao.class).clone();
        logBeanDaoConfig.initIdentityScope(type);

        logBeanDao = new LogBeanDao(logBeanDaoConfig, this);

        registerDao(LogBean.class, logBeanDao);
    }
    
    public void clear() {
        logBeanDaoConfig.getIdentityScope().clear();
    }

    public LogBeanDao getLogBeanDao() {
        return logBeanDao;
    }

}
