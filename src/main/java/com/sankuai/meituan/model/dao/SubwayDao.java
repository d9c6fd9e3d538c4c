/*
 * Maps Subway entities to the 'subway' SQLite table through greenDAO's AbstractDao, keyed by
 * LINE_ID. Writes go through bindValues, and reads go through readEntity and readKey, all in the
 * column order that createTable declares. When an entity is attached, attachEntity hands it the
 * DaoSession kept from the two-argument constructor. With that session, Subway can load its
 * stations from StationDao by the same line id and run delete, refresh and update through the
 * session's SubwayDao.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class SubwayDao extends AbstractDao<Subway, Long> {

    public static final String TABLENAME = "subway";

    /**
     * Set only by the two-argument constructor; after the one-argument constructor it stays null.
     * Attached Subway objects then throw DaoException on delete, refresh, update and on
     * getStations before stations are loaded.
     */
    private DaoSession daoSession;

    public SubwayDao(DaoConfig config) {
        super(config);
    }

    public SubwayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // LINE_ID is the third column and the INTEGER PRIMARY KEY, which SQLite treats as an alias
        // for the rowid; this position is why readKey reads offset + 2.
        db.execSQL("CREATE TABLE " + constraint + "'subway' (" + "'CITY_ID' INTEGER," + "'NAME' TEXT,"
                + "'LINE_ID' INTEGER PRIMARY KEY ," + "'HOUR_POI_COUNT' INTEGER," + "'DAY_POI_COUNT' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'subway'";
        db.execSQL(sql);
    }

    @Override
    protected void attachEntity(Subway entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Subway entity) {
        // Clearing first makes every null field skipped below land as NULL rather than the
        // previous row's value; a null lineId lets SQLite assign the key on insert.
        stmt.clearBindings();

        Long cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(1, cityId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long lineId = entity.getLineId();
        if (lineId != null) {
            stmt.bindLong(3, lineId);
        }

        Integer hourPoiCount = entity.getHourPoiCount();
        if (hourPoiCount != null) {
            stmt.bindLong(4, hourPoiCount);
        }

        Integer dayPoiCount = entity.getDayPoiCount();
        if (dayPoiCount != null) {
            stmt.bindLong(5, dayPoiCount);
        }
    }

    @Override
    public Long getKey(Subway entity) {
        if (entity != null) {
            return entity.getLineId();
        } else {
            return null;
        }
    }

    @Override
    public Subway readEntity(Cursor cursor, int offset) {
        // Offsets follow the table order, so at offset 0 column 2 holds lineId; every column is
        // nullable, hence the isNull check on all five.
        Subway entity = new Subway(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // cityId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // lineId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // hourPoiCount
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // dayPoiCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Subway entity, int offset) {
        entity.setCityId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLineId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setHourPoiCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDayPoiCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Subway entity, long rowId) {
        // Because LINE_ID aliases the rowid, the row id returned by the insert is the key and is
        // written back to the entity; for example, inserting with lineId null and getting row id 7
        // leaves the entity's lineId at 7.
        entity.setLineId(rowId);
        return rowId;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }

    public static class Properties {
        public final static Property CityId = new Property(0, Long.class, "cityId", false, "CITY_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * The only property flagged true as the primary key, matching the PRIMARY KEY column in
         * createTable.
         */
        public final static Property LineId = new Property(2, Long.class, "lineId", true, "LINE_ID");
        public final static Property HourPoiCount = new Property(3, Integer.class, "hourPoiCount", false, "HOUR_POI_COUNT");
        public final static Property DayPoiCount = new Property(4, Integer.class, "dayPoiCount", false, "DAY_POI_COUNT");
    }
}
