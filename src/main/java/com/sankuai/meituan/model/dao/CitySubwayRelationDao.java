/*
 * Stores CitySubwayRelation rows in the SQLite table CITY_SUBWAY_RELATION through greenDAO, keyed
 * by CITY_ID. The order CITY_ID, LAST_MODIFIED is shared by createTable, bindValues (indexes 1 and
 * 2), readEntity (offsets 0 and 1), readKey and the Properties ordinals. The entity's cityId is
 * the key that getKey returns and updateKeyAfterInsert sets.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class CitySubwayRelationDao extends AbstractDao<CitySubwayRelation, Long> {

    public static final String TABLENAME = "CITY_SUBWAY_RELATION";

    public CitySubwayRelationDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public CitySubwayRelationDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * 创建表格
     */
    public static void createTable(SQLiteDatabase sqLiteDatabase, boolean ifNotExists) {
        // Declaring CITY_ID INTEGER PRIMARY KEY makes it the rowid alias, so there is one row per
        // city id. When ifNotExists is true, an existing table is left untouched.
        String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'CITY_SUBWAY_RELATION' (" +
                "'CITY_ID' INTEGER PRIMARY KEY ," +
                "'LAST_MODIFIED' INTEGER);";
        sqLiteDatabase.execSQL(sql);

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase sqLiteDatabase, boolean ifExists) {
        // When ifExists is false and the table is missing, execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CITY_SUBWAY_RELATION'";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement sqLiteStatement, CitySubwayRelation entity) {
        // Resets the reused statement, so a skipped null field ends up NULL instead of carrying
        // over the last entity's value.
        sqLiteStatement.clearBindings();
        Long cityId = entity.getCityId();
        if (cityId != null) {
            sqLiteStatement.bindLong(1, cityId);
        }

        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            sqLiteStatement.bindLong(2, lastModified);
        }

    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long getKey(CitySubwayRelation entity) {
        if (entity != null) {
            return entity.getCityId();
        } else {
            return null;
        }
    }


    @Override
    public CitySubwayRelation readEntity(Cursor cursor, int offset) {
        // Column positions are relative to offset; with offset 0, cityId is column 0 and
        // lastModified is column 1. isNull keeps SQL NULL as a Java null.
        CitySubwayRelation entity = new CitySubwayRelation(
                // cityId
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                // lastModified
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CitySubwayRelation entity, int offset) {
        entity.setCityId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLastModified(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset + 0 is CITY_ID, the same column that Properties.CityId marks as the key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Long updateKeyAfterInsert(CitySubwayRelation entity, long rowId) {
        // Sets cityId to the rowid SQLite reports for the insert, which is the same value stored
        // in CITY_ID.
        entity.setCityId(rowId);
        return rowId;
    }

    public static class Properties {

        /**
         * Ordinal 0 with the true flag is the primary key column; LastModified at ordinal 1 is a
         * plain column.
         */
        public final static Property CityId = new Property(0, Long.class, "cityId", true, "CITY_ID");
        public final static Property LastModified = new Property(1, Long.class, "lastModified", false, "LAST_MODIFIED");

    }
}
