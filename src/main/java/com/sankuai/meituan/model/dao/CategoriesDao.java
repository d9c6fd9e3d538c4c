/*
 * Persists Categories in the SQLite table named categories through greenDAO, keyed by CITY_ID. The
 * column order CITY_ID, DATA, LAST_MODIFIED is shared by createTable, bindValues (indexes 1 to 3),
 * readEntity (offsets 0 to 2) and the Properties ordinals, so they must change together. The table
 * name is lowercase, and TABLENAME must match the name quoted in the SQL.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class CategoriesDao extends AbstractDao<Categories, Long> {

    public static final String TABLENAME = "categories";

    public CategoriesDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public CategoriesDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * 创建表格
     */
    public static void createTable(SQLiteDatabase sqLiteDatabase, boolean ifNotExists) {
        // CITY_ID as INTEGER PRIMARY KEY is SQLite's rowid alias. This allows one row per city id
        // and gives a generated id to a row inserted with a null id.
        String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'categories' (" +
                "'CITY_ID' INTEGER PRIMARY KEY ," +
                "'DATA' BLOB," +
                "'LAST_MODIFIED' INTEGER);";
        sqLiteDatabase.execSQL(sql);

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase sqLiteDatabase, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'categories'";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement sqLiteStatement, Categories categories) {
        // Reset so that a null data or lastModified binds as NULL, instead of whatever the
        // previous entity left in the reused statement.
        sqLiteStatement.clearBindings();
        Long cityId = categories.getCityId();
        if (cityId != null) {
            sqLiteStatement.bindLong(1, cityId);
        }

        byte[] data = categories.getData();
        if (data != null) {
            // The byte array goes into the BLOB column unchanged, and readEntity returns it
            // through getBlob.
            sqLiteStatement.bindBlob(2, data);
        }

        Long lastModified = categories.getLastModified();
        if (lastModified != null) {
            sqLiteStatement.bindLong(3, lastModified);
        }

    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long getKey(Categories categories) {
        if (categories != null) {
            // The city id is the key; a null entity returns null.
            return categories.getCityId();
        } else {
            return null;
        }
    }


    @Override
    public Categories readEntity(Cursor cursor, int offset) {
        Categories categories = new Categories(
                // cityId
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                // data
                cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1),
                // lastModified
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        return categories;
    }

    @Override
    public void readEntity(Cursor cursor, Categories categories, int offset) {
        categories.setCityId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        categories.setData(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        categories.setLastModified(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // CITY_ID sits at offset + 0, matching the Properties.CityId ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Long updateKeyAfterInsert(Categories categories, long rowId) {
        // Writes the SQLite-assigned rowid back as cityId. For a row inserted with an explicit
        // city id, that rowid equals the id, so the value is unchanged.
        categories.setCityId(rowId);
        return rowId;
    }

    public static class Properties {

        /**
         * Ordinal 0 and the true flag mark CityId as the primary key column.
         */
        public final static Property CityId = new Property(0, Long.class, "cityId", true, "CITY_ID");
        public final static Property Data = new Property(1, byte[].class, "data", false, "DATA");
        public final static Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");

    }
}
