/*
 * Maps OrderRequestIds objects to the SQLite table order_request_ids through greenDAO's
 * AbstractDao, keyed by the REQUEST_URI_KEY text column. createTable and dropTable manage the
 * schema; bindValues turns an entity into parameters of a prepared statement, and readKey and both
 * readEntity methods turn a cursor row back into an entity. All of these depend on one column
 * order, key, ids, lastModified, filter, at positions 0 to 3. The key is taken from the entity
 * itself rather than from the SQLite row id.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** order_request_ids表操作类 **/
public class OrderRequestIdsDao extends AbstractDao<OrderRequestIds, String> {

    /**
     * Repeated as a literal in the CREATE and DROP statements, so a rename must change all three.
     */
    public static final String TABLENAME = "order_request_ids";

    /**
     * Properties of entity OrderRequestIds.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Position 0 with the primary-key flag set; the positions here are the offsets the cursor
         * readers add.
         */
        public static final Property RequestUriKey = new Property(0, String.class, "requestUriKey", true, "REQUEST_URI_KEY");
        public static final Property Ids = new Property(1, String.class, "ids", false, "IDS");
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
        /**
         * FILTER is the last column, position 3, bound at parameter 4 and read at offset + 3.
         */
        public static final Property Filter = new Property(3, String.class, "filter", false, "FILTER");
    };

    public OrderRequestIdsDao(DaoConfig config) {
        super(config);
    }
    
    public OrderRequestIdsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** 创建对应的OrderRequestIds表 **/ 
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when asked, so a repeat call then leaves an existing table and
        // its rows alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'order_request_ids' (" + //
                "'REQUEST_URI_KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: requestUriKey
                "'IDS' TEXT," + // 1: ids
                "'LAST_MODIFIED' INTEGER," + // 2: lastModified
                "'FILTER' TEXT);"); // 3: filter
    }

    /** 删除OrderRequestIds表 **/
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'order_request_ids'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OrderRequestIds entity) {
        // Cleared before binding because a null field is skipped and must end up as NULL, not as
        // the value left from the last entity bound.
        stmt.clearBindings();
 
        String requestUriKey = entity.getRequestUriKey();
        if (requestUriKey != null) {
            // Parameter indexes are 1-based, so each column binds at its position plus one.
            stmt.bindString(1, requestUriKey);
        }
 
        String ids = entity.getIds();
        if (ids != null) {
            stmt.bindString(2, ids);
        }
 
        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(3, lastModified);
        }

		 // Like the other fields, a null filter is not bound and is stored as NULL.
		 String filter = entity.getFilter();
        if (filter != null) {
            stmt.bindString(4, filter);
        }
    }

    /** 主键为requestUriKey **/  
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset; a NULL cell yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public OrderRequestIds readEntity(Cursor cursor, int offset) {
        // isNull guards keep NULL cells as null fields; the argument order follows the column
        // positions 0 to 3.
        OrderRequestIds entity = new OrderRequestIds( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // requestUriKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ids
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // lastModified
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // filter
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderRequestIds entity, int offset) {
        // Overwrites every field of the given object, so fields whose column is NULL are reset to
        // null too.
        entity.setRequestUriKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIds(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastModified(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFilter(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(OrderRequestIds entity, long rowId) {
        // rowId is ignored because the primary key is the text requestUriKey already set on the
        // entity.
        return entity.getRequestUriKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(OrderRequestIds entity) {
        // A null entity has no key, so null is returned instead of throwing.
        if(entity != null) {
            return entity.getRequestUriKey();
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
