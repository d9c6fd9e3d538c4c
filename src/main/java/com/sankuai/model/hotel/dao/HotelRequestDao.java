/*
 * Maps HotelRequest entities to and from the hotel_request SQLite table through greenDAO's
 * AbstractDao, keyed by the text column URI_KEY rather than a row id. Seven columns appear in one
 * fixed order in four places: the CREATE TABLE statement, the 1-based statement bindings, the
 * cursor offsets read back, and the Properties ordinals. Adding, removing or reordering a column
 * means changing all four together. Nullable fields are stored as SQL NULL and read back as Java
 * null.
 */
package com.sankuai.model.hotel.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class HotelRequestDao extends AbstractDao<HotelRequest, String> {

    public static final String TABLENAME = "hotel_request";

    public HotelRequestDao(DaoConfig config) {
        super(config);
    }

    public HotelRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement gains IF NOT EXISTS, so running it against a database
     * that already has the table does not throw.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'hotel_request' (" +
                "'URI_KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: uriKey
                "'URI' TEXT," + // 1: uri
                "'HOTEL_IDS' TEXT," + // 2: hotelIds
                "'TOTAL' INTEGER," + // 3: total
                "'STID' TEXT," + // 4: stid
                "'CREATED' INTEGER," + // 5: created
                "'LAST_MODIFIED' INTEGER);"); // 6: lastModified
    }

    /**
     * With ifExists false, dropping a table that is not there makes execSQL throw.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'hotel_request'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HotelRequest entity) {
        // The statement is reused across entities, so bindings are cleared first; otherwise a null
        // field would silently keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        String uriKey = entity.getUriKey();
        if (uriKey != null) {
            // SQLite bind indices are 1-based, so each column binds one above its ordinal, for
            // example total (ordinal 3) binds at index 4.
            stmt.bindString(1, uriKey);
        }

        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uri);
        }

        String hotelIds = entity.getHotelIds();
        if (hotelIds != null) {
            stmt.bindString(3, hotelIds);
        }

        Long total = entity.getTotal();
        if (total != null) {
            stmt.bindLong(4, total);
        }

        String stid = entity.getStid();
        if (stid != null) {
            stmt.bindString(5, stid);
        }

        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(6, created);
        }

        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(7, lastModified);
        }
    }

    @Override
    public String getKey(HotelRequest entity) {
        // A null entity yields a null key rather than throwing.
        if (entity != null) {
            return entity.getUriKey();
        } else {
            return null;
        }
    }

    @Override
    public HotelRequest readEntity(Cursor cursor, int offset) {
        // Reads seven consecutive columns starting at offset, mapping SQL NULL to Java null; with
        // offset 2, uriKey comes from column 2 and lastModified from column 8.
        HotelRequest entity = new HotelRequest(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uriKey
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uri
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hotelIds
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // total
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stid
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // created
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // lastModified
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HotelRequest entity, int offset) {
        // Overwrites every field in place, including the key, so an existing instance can be
        // refreshed from a row.
        entity.setUriKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUri(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHotelIds(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotal(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setStid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreated(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setLastModified(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is always the first of this entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected String updateKeyAfterInsert(HotelRequest entity, long rowId) {
        // The primary key is the entity's own text value, not SQLite's rowid, so rowId is ignored
        // and the existing uriKey is returned unchanged.
        return entity.getUriKey();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets existing rows be updated through this DAO.
        return true;
    }

    /**
     * Properties of entity HotelRequest.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable; only UriKey is flagged as the
         * primary key.
         */
        public final static Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public final static Property Uri = new Property(1, String.class, "uri", false, "URI");
        public final static Property HotelIds = new Property(2, String.class, "hotelIds", false, "HOTEL_IDS");
        public final static Property Total = new Property(3, Long.class, "total", false, "TOTAL");
        public final static Property Stid = new Property(4, String.class, "stid", false, "STID");
        public final static Property Created = new Property(5, Long.class, "created", false, "CREATED");
        public final static Property LastModified = new Property(6, Long.class, "lastModified", false, "LAST_MODIFIED");
    }
}
