/*
 * Maps Delivery entities to the table delivery through greenDAO, with ORDER_ID as an INTEGER
 * PRIMARY KEY and BODY as text. In SQLite such a column is the row id, so inserting an entity
 * whose orderId is null lets SQLite choose the id, and updateKeyAfterInsert writes it back into
 * the entity. Properties ordinals, column order, bind indexes and cursor offsets must stay
 * aligned.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table delivery.
 */
public class DeliveryDao extends AbstractDao<Delivery, Long> {

    public static final String TABLENAME = "delivery";

    /**
     * Properties of entity Delivery.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with true marks ORDER_ID as the primary key read at offset + 0.
         */
        public final static Property OrderId = new Property(0, Long.class, "orderId", true, "ORDER_ID");
        public final static Property Body = new Property(1, String.class, "body", false, "BODY");
    };


    public DeliveryDao(DaoConfig config) {
        super(config);
    }
    
    public DeliveryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY aliases the SQLite row id, so a NULL bound here gets an id assigned.
        db.execSQL("CREATE TABLE " + constraint + "'delivery' (" + //
                "'ORDER_ID' INTEGER PRIMARY KEY ," + // 0: orderId
                "'BODY' TEXT);"); // 1: body
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'delivery'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Delivery entity) {
        // Clearing ensures a null orderId or body is inserted as NULL and does not reuse the last
        // bound value.
        stmt.clearBindings();
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            // When orderId is set it is used as the row id; a clash with an existing row fails the
            // plain insert.
            stmt.bindLong(1, orderId);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(2, body);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the cursor at the given offset, with null if the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Delivery readEntity(Cursor cursor, int offset) {
        Delivery entity = new Delivery( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // orderId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // body
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Delivery entity, int offset) {
        entity.setOrderId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBody(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Delivery entity, long rowId) {
        // Stores the assigned row id in the entity; for example, if SQLite assigns row 42, orderId
        // becomes 42 and 42 is returned as the key.
        entity.setOrderId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Delivery entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getOrderId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
