/*
 * Maps OrderRequest objects to rows of the SQLite table order_request through greenDAO's
 * AbstractDao, with the URI_KEY text column as the key. createTable and dropTable manage the
 * schema, bindValues writes an entity's four fields into a prepared insert or update statement,
 * and readKey and the two readEntity methods read them back from a cursor. Column order is shared
 * by Properties, the CREATE TABLE text, the bind indexes and the cursor offsets, so a column added
 * or moved must change in all four places together. Keys always come from the entity's uriKey,
 * never from the SQLite row id.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class OrderRequestDao extends AbstractDao<OrderRequest, String> {

    /**
     * Must match the quoted table name in createTable and dropTable, which repeat it as a literal.
     */
    public static final String TABLENAME = "order_request";

    /**
     * Properties of entity OrderRequest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position the readers add to their offset, and only
         * UriKey passes true to mark the primary key.
         */
        public static final Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public static final Property Uri = new Property(1, String.class, "uri", false, "URI");
        public static final Property Ids = new Property(2, String.class, "ids", false, "IDS");
        public static final Property LastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
    };


    public OrderRequestDao(DaoConfig config) {
        super(config);
    }
    
    public OrderRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** 创建对应的OrderRequest表 **/ 
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does not throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'order_request' (" + //
                "'URI_KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: uriKey
                "'URI' TEXT," + // 1: uri
                "'IDS' TEXT," + // 2: ids
                "'LAST_MODIFIED' INTEGER);");
    }

    /** 删除OrderRequest表 **/
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'order_request'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OrderRequest entity) {
        // Clearing first matters because the statement is reused: a null field skips its bind, the
        // parameter stays unbound and SQLite reads it as NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
 
        String uriKey = entity.getUriKey();
        if (uriKey != null) {
            // SQLite parameters are 1-based, so column position 0 binds at index 1, position 3 at
            // index 4.
            stmt.bindString(1, uriKey);
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uri);
        }
 
        String ids = entity.getIds();
        if (ids != null) {
            stmt.bindString(3, ids);
        }
 
        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(4, lastModified);
        }
    }

    /** 主键为uriKey **/  
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor row; offset 0 reads the
        // key from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public OrderRequest readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull so a NULL cell becomes a null field instead of
        // whatever the cursor's getter returns for NULL.
        OrderRequest entity = new OrderRequest( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uriKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uri
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ids
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // lastModified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderRequest entity, int offset) {
        // Refills an existing object in place with the same column order as the constructor path.
        entity.setUriKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUri(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIds(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastModified(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(OrderRequest entity, long rowId) {
        // The key is the text uriKey, not an INTEGER rowid alias, so the rowId SQLite returns is
        // not used as the key.
        return entity.getUriKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(OrderRequest entity) {
        if(entity != null) {
            return entity.getUriKey();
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
