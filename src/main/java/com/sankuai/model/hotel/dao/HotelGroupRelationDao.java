/*
 * Maps HotelGroupRelation objects to the three-column HOTEL_GROUP_RELATION table for greenDAO.
 * Static methods create and drop the table, bindValues writes an entity into a statement, and the
 * readKey and readEntity overloads rebuild values from a cursor. The Properties ordinals fix the
 * column order, so the CREATE statement, bind indexes and cursor offsets must change together. The
 * hotel id doubles as the row id, so an insert without one gets the SQLite-assigned value back
 * through updateKeyAfterInsert.
 */
package com.sankuai.model.hotel.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table HOTEL_GROUP_RELATION.
*/
public class HotelGroupRelationDao extends AbstractDao<HotelGroupRelation, Long> {

    public static final String TABLENAME = "HOTEL_GROUP_RELATION";

    /**
     * Properties of entity HotelGroupRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark hotelId as the primary key in column id. Each ordinal
         * equals that column's offset from the start of this entity's columns.
         */
        public final static Property HotelId = new Property(0, Long.class, "hotelId", true, "id");
        public final static Property DealIds = new Property(1, String.class, "dealIds", false, "deal_ids");
        public final static Property LastModify = new Property(2, Long.class, "lastModify", false, "last_modified");
    };


    public HotelGroupRelationDao(DaoConfig config) {
        super(config);
    }
    
    public HotelGroupRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table succeeds instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'HOTEL_GROUP_RELATION' (" + //
                "'id' INTEGER PRIMARY KEY ," + // 0: hotelId
                "'deal_ids' TEXT," + // 1: dealIds
                "'last_modified' INTEGER);"); // 2: lastModify
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOTEL_GROUP_RELATION'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HotelGroupRelation entity) {
        // Null fields are skipped below, so clearing first makes them bind as NULL instead of
        // keeping a value left from the previous entity on a reused statement.
        stmt.clearBindings();
 
        Long hotelId = entity.getHotelId();
        if (hotelId != null) {
            // Bind indexes are one-based, so each is its ordinal plus one; for example, dealIds at
            // ordinal 1 binds at index 2.
            stmt.bindLong(1, hotelId);
        }
 
        String dealIds = entity.getDealIds();
        if (dealIds != null) {
            stmt.bindString(2, dealIds);
        }
 
        Long lastModify = entity.getLastModify();
        if (lastModify != null) {
            stmt.bindLong(3, lastModify);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HotelGroupRelation readEntity(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway through a wider cursor row; with offset
        // 3, dealIds is read from column 4.
        HotelGroupRelation entity = new HotelGroupRelation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // hotelId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dealIds
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lastModify
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HotelGroupRelation entity, int offset) {
        entity.setHotelId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDealIds(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastModify(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected Long updateKeyAfterInsert(HotelGroupRelation entity, long rowId) {
        // The id column is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so the returned
        // row id is the stored key.
        entity.setHotelId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HotelGroupRelation entity) {
        return entity != null ? entity.getHotelId() : null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
