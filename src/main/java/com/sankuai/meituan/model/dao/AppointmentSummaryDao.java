/*
 * Maps AppointmentSummary objects to the appointment_summary table through greenDAO's AbstractDao,
 * keyed by a Long aptId. The DDL helpers create and drop the table, bindValues fills the statement
 * for writes, and readKey and readEntity rebuild objects on reads, all tied to the column order 0
 * aptId, 1 orderId, 2 status, 3 roomNights, 4 lastModified that Properties also uses.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class AppointmentSummaryDao extends AbstractDao <AppointmentSummary, Long>{
	public static final String TABLENAME = "appointment_summary";

    
    public AppointmentSummaryDao(DaoConfig config) {
		super(config);
	}

	public AppointmentSummaryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // APT_ID as INTEGER PRIMARY KEY is the SQLite rowid, which is why updateKeyAfterInsert can
        // take rowId as the key.
        db.execSQL("CREATE TABLE " + constraint + "'appointment_summary' (" +
                "'APT_ID' INTEGER PRIMARY KEY ," + // 0: aptId
                "'ORDER_ID' INTEGER," + // 1: orderId
                "'STATUS' INTEGER," + // 2: status
                "'ROOM_NIGHTS' INTEGER," + // 3: roomNights
                "'LAST_MODIFIED' INTEGER);"); // 4: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'appointment_summary'";
        db.execSQL(sql);
    }
    
    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AppointmentSummary entity) {
        // Clearing first is what stores a null field as NULL, since the reused statement would
        // otherwise keep the last value bound there.
        stmt.clearBindings();
 
        Long aptId = entity.getAptId();
        if (aptId != null) {
            // Bind indexes run 1 to 5, one above the read offsets; each boxed value unboxes here,
            // which is why it is null-checked first.
            stmt.bindLong(1, aptId);
        }
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(2, orderId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }
 
        Integer roomNights = entity.getRoomNights();
        if (roomNights != null) {
            stmt.bindLong(4, roomNights);
        }
 
        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(5, lastModified);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The conditional yields null for a NULL key and otherwise boxes the long into a Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public AppointmentSummary readEntity(Cursor cursor, int offset) {
        // Each column is tested before it is read, so a row whose ROOM_NIGHTS is NULL gives
        // roomNights null, not 0.
        AppointmentSummary entity = new AppointmentSummary(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // aptId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // orderId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // roomNights
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // lastModified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppointmentSummary entity, int offset) {
        // Refills an existing instance in place, setting a field to null where its column is NULL.
        entity.setAptId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setRoomNights(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLastModified(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AppointmentSummary entity, long rowId) {
        // Writes the rowid SQLite assigned back to the entity; the return autoboxes the same
        // value.
        entity.setAptId(Long.valueOf(rowId));
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AppointmentSummary entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getAptId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao refill existing instances through the three-argument
        // readEntity.
        return true;
    }
    
    /**
     * Properties of entity AppointmentSummary, used for referencing column names.
    */
    public static class Properties {
    	/**
    	 * These positions 0 to 4 must stay equal to the readEntity offsets and the createTable
    	 * column order.
    	 */
    	public final static Property AptId = new Property(0, Long.class, "aptId", true, "APT_ID");
        public final static Property OrderId = new Property(1, Long.class, "orderId", false, "ORDER_ID");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property RoomNights = new Property(3, Integer.class, "roomNights", false, "ROOM_NIGHTS");
        public final static Property LastModified = new Property(4, Long.class, "lastModified", false, "LAST_MODIFIED");
    }
}
