/*
 * Maps Station entities to and from the keyless 'station' SQLite table through greenDAO's
 * AbstractDao. Writes go through bindValues and reads through readEntity, both using the same
 * five-column order that createTable declares and that Properties numbers 0 to 4. Stations belong
 * to a subway line through LINE_ID. Subway.getStations loads them with _querySubway_Stations,
 * which compiles one query and keeps it in subway_StationsQuery.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.Property;

/**
 * The key type is Void because the table declares no primary key, so getKey, readKey and
 * updateKeyAfterInsert all return null.
 */
public class StationDao extends AbstractDao<Station, Void> {

    public static final String TABLENAME = "station";
    /**
     * Built on the first call to _querySubway_Stations and reused for every later line id.
     */
    private Query<Station> subway_StationsQuery;

    public StationDao(DaoConfig config) {
        super(config);
    }

    public StationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order must match the bind indices in bindValues and the cursor offsets in
        // readEntity; only LINE_ID is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "'station' (" + "'ID' INTEGER," + "'NAME' TEXT," + "'HOUR_POI_COUNT' INTEGER,"
                + "'DAY_POI_COUNT' INTEGER," + "'LINE_ID' INTEGER NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'station'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Station entity) {
        // The statement is reused across rows, so clearing it first leaves any slot skipped below
        // as NULL instead of holding the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Integer hourPoiCount = entity.getHourPoiCount();
        if (hourPoiCount != null) {
            stmt.bindLong(3, hourPoiCount);
        }

        Integer dayPoiCount = entity.getDayPoiCount();
        if (dayPoiCount != null) {
            stmt.bindLong(4, dayPoiCount);
        }
        // Bound without a null check, matching the NOT NULL column; readEntity likewise reads this
        // column with getLong and no isNull test.
        stmt.bindLong(5, entity.getLineId());
    }

    @Override
    public Void getKey(Station entity) {
        return null;
    }

    /** Stations of the given subway line; the query is built once and reused with a new parameter. */
    public synchronized List<Station> _querySubway_Stations(long lineId) {
        // The builder takes the first caller's lineId as the initial value of parameter 0; later
        // calls replace it through setParameter.
        if (subway_StationsQuery == null) {
            QueryBuilder<Station> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.LineId.eq(Long.valueOf(lineId)));
            subway_StationsQuery = queryBuilder.build();
        }
        // forCurrentThread returns a query instance for the calling thread, so setting its
        // parameter does not disturb the same query used on another thread.
        Query<Station> query = subway_StationsQuery.forCurrentThread();
        query.setParameter(0, Long.valueOf(lineId));
        return query.list();
    }

    @Override
    public Station readEntity(Cursor cursor, int offset) {
        // Columns are read from offset to offset + 4 so the entity can sit anywhere in a wider
        // cursor; for example, offset 5 reads id from column 5 and lineId from column 9.
        Station entity = new Station(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // hourPoiCount
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // dayPoiCount
                cursor.getLong(offset + 4) // lineId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Station entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHourPoiCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDayPoiCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLineId(cursor.getLong(offset + 4));
    }

    @Override
    protected Void updateKeyAfterInsert(Station entity, long rowId) {
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; no
         * property here is flagged as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property HourPoiCount = new Property(2, Integer.class, "hourPoiCount", false, "HOUR_POI_COUNT");
        public final static Property DayPoiCount = new Property(3, Integer.class, "dayPoiCount", false, "DAY_POI_COUNT");
        public final static Property LineId = new Property(4, long.class, "lineId", false, "LINE_ID");
    }
}
