/*
 * greenDAO master for the analytics store, whose only table is the one EventDao creates.
 * OpenHelper creates the table on a new database and DevOpenHelper rebuilds it on any version
 * change. A DaoMaster is built on an already open database and registers EventDao, and each
 * newSession then gives a DaoSession over that same database and config map.
 */
package com.meituan.android.common.analyse.mtanalyse.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the analytics database: creates the event table and opens sessions on it.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and the master; raising it makes DevOpenHelper's onUpgrade
     * run on existing databases.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        EventDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        EventDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // The helper gets SCHEMA_VERSION, which SQLiteOpenHelper compares with the version
            // stored in the database to choose onCreate or onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // False means no IF NOT EXISTS guard; onCreate only runs on a database that has no
            // version yet.
            createAllTables(db, false);
        }
    }

    /**
     * Drops and recreates the tables on a schema upgrade; stored events are lost.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The drop comes before onCreate, and its IF EXISTS guard lets it run even where the
            // table is missing.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // EventDao has to be registered here, since sessions build their DAOs from daoConfigMap.
        registerDaoClass(EventDao.class);
    }

    public DaoSession newSession() {
        // Session scope: within one session an entity loaded twice comes back as the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
