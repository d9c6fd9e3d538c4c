/*
 * Maps DealFilters entities to the SQLite table deal_filter through greenDAO's AbstractDao, keyed
 * by the text column URI_KEY and also holding URI, a DATA blob and LAST_MODIFIED. AbstractDao
 * calls bindValues to write an entity and readKey or readEntity to rebuild one from a cursor row.
 * The Properties ordinals, the column order in createTable, the 1-based bind indexes and the
 * cursor offsets must all agree, so a column change has to touch all four. The key is a string the
 * caller supplies, so inserts never take the SQLite row id as the key.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table deal_filter.
 */
public class DealFiltersDao extends AbstractDao<DealFilters, String> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "deal_filter";

    /**
     * Properties of entity DealFilters.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset and, plus one, the bind index; true marks this as
         * the primary key column.
         */
        public final static Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public final static Property Uri = new Property(1, String.class, "uri", false, "URI");
        /**
         * Stored as a BLOB and returned as a byte array; it is bound and read as is, with no
         * encoding step.
         */
        public final static Property Data = new Property(2, byte[].class, "data", false, "DATA");
        public final static Property LastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
    };


    public DealFiltersDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session form lets the DAO belong to a DaoSession.
     */
    public DealFiltersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the clause apart from the quoted table name when the strings
        // are joined.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // URI_KEY is NOT NULL, so an entity with a null uriKey leaves parameter 1 unbound as NULL
        // and SQLite rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "'deal_filter' (" + //
                "'URI_KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: uriKey
                "'URI' TEXT," + // 1: uri
                "'DATA' BLOB," + // 2: data
                "'LAST_MODIFIED' INTEGER);"); // 3: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'deal_filter'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DealFilters entity) {
        // Clearing first matters because the statement is reused and a null field must not keep
        // the value bound for the previous entity.
        stmt.clearBindings();
 
        String uriKey = entity.getUriKey();
        if (uriKey != null) {
            // Bind indexes are the Properties ordinal plus one, for example DATA has ordinal 2 and
            // binds at 3.
            stmt.bindString(1, uriKey);
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uri);
        }
 
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(3, data);
        }
 
        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(4, lastModified);
        }
    }

    /** @inheritdoc */
    @Override
    @SuppressWarnings("unchecked")
    public String readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway into a wider cursor, so uriKey is
        // read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DealFilters readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order, and each null column becomes a null field.
        DealFilters entity = new DealFilters( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uriKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uri
            cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2), // data
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // lastModified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DealFilters entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping as the constructor
        // form.
        entity.setUriKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUri(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
        entity.setLastModified(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DealFilters entity, long rowId) {
        // rowId is ignored because the key is the string uriKey the entity already carries.
        return entity.getUriKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DealFilters entity) {
        // A null entity yields a null key instead of throwing.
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
