/*
 * Maps HotelPoiRequest objects to the hotel_poi_request SQLite table through greenDAO's
 * AbstractDao, keyed by the String uriKey. createTable and dropTable manage the schema, bindValues
 * writes an entity's fields into a prepared statement, and the two readEntity methods turn a
 * cursor row back into an object. The column order in createTable, the Properties ordinals, the
 * bind positions and the cursor offsets must all agree, because each method addresses columns by
 * position rather than by name.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table hotel_poi_request.
 */
public class HotelPoiRequestDao extends AbstractDao<HotelPoiRequest, String> {

    public static final String TABLENAME = "hotel_poi_request";

    /**
     * Properties of entity HotelPoiRequest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column's position in the table and in a cursor row, the boolean marks
         * the primary key, and the last argument is the column name used in queries.
         */
        public final static Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public final static Property PoiIds = new Property(1, String.class, "poiIds", false, "POI_IDS");
        public final static Property Extras = new Property(2, String.class, "extras", false, "EXTRAS");
        public final static Property LastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
        public final static Property ExtTags = new Property(4, String.class, "extTags", false, "EXT_TAGS");
    };


    public HotelPoiRequestDao(DaoConfig config) {
        super(config);
    }
    
    public HotelPoiRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false it fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'hotel_poi_request' (" + //
                "'URI_KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: uriKey
                "'POI_IDS' TEXT," + // 1: poiIds
                "'EXTRAS' TEXT," + // 2: extras
                "'LAST_MODIFIED' INTEGER," + // 3: lastModified
                "'EXT_TAGS' TEXT);"); // 4: extTags
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'hotel_poi_request'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HotelPoiRequest entity) {
        // Clearing first means any field skipped below because it is null is bound as SQL NULL
        // instead of keeping a value from an earlier use of the same statement.
        stmt.clearBindings();
 
        String uriKey = entity.getUriKey();
        if (uriKey != null) {
            // Bind positions are one-based and equal the Properties ordinal plus one, so uriKey
            // goes to parameter 1 and extTags to parameter 5.
            stmt.bindString(1, uriKey);
        }
 
        String poiIds = entity.getPoiIds();
        if (poiIds != null) {
            stmt.bindString(2, poiIds);
        }
 
        String extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(3, extras);
        }
 
        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(4, lastModified);
        }
 
        String extTags = entity.getExtTags();
        if (extTags != null) {
            stmt.bindString(5, extTags);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public HotelPoiRequest readEntity(Cursor cursor, int offset) {
        // Reads the five columns starting at offset and turns SQL NULL into null; for example,
        // with offset 2, lastModified comes from column 5 and extTags from column 6.
        HotelPoiRequest entity = new HotelPoiRequest( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uriKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // poiIds
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // extras
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // lastModified
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // extTags
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HotelPoiRequest entity, int offset) {
        // Fills an existing instance with the same column mapping as the constructor-based
        // readEntity above, overwriting every field including the key.
        entity.setUriKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPoiIds(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExtras(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastModified(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setExtTags(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected String updateKeyAfterInsert(HotelPoiRequest entity, long rowId) {
        // The key is the TEXT uriKey, not the SQLite row id, so rowId is ignored and the key
        // already set on the entity is returned.
        return entity.getUriKey();
    }
    
    @Override
    public String getKey(HotelPoiRequest entity) {
        return entity != null ? entity.getUriKey() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    

}
