/*
 * Maps BlobCached objects to the blob_cached table through greenDAO's AbstractDao, keyed by the
 * caller-supplied String urlKey rather than a rowid. Writes go through bindValues, and reads
 * through readKey and readEntity, in the column order 0 urlKey, 1 url, 2 blobData, 3 validity, 4
 * lastModified. Because the key comes from the entity, updateKeyAfterInsert ignores the SQLite row
 * id.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class BlobCachedDao extends AbstractDao<BlobCached, String>{
	public static final String TABLENAME = "blob_cached";
	
    public BlobCachedDao(DaoConfig config) {
		super(config);
	}

	public BlobCachedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // url_key is TEXT PRIMARY KEY NOT NULL, so an entity needs a non-null urlKey before
        // insert: bindValues leaves a null key unbound, and the NOT NULL constraint makes SQLite
        // reject the row. Three column names are lowercase with underscores, and the Properties
        // names must match them exactly.
        db.execSQL("CREATE TABLE " + constraint + "'blob_cached' (" +
                "'url_key' TEXT PRIMARY KEY NOT NULL ," + // 0: urlKey
                "'URL' TEXT," + // 1: url
                "'blob_data' BLOB," + // 2: blobData
                "'VALIDITY' INTEGER," + // 3: validity
                "'last_modified' INTEGER);"); // 4: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'blob_cached'";
        db.execSQL(sql);
    }
    
    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BlobCached entity) {
        // Clearing first makes a null field store NULL instead of a value left on this reused
        // statement by the previous entity.
        stmt.clearBindings();
 
        String urlKey = entity.getUrlKey();
        if (urlKey != null) {
            stmt.bindString(1, urlKey);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        byte[] blobData = entity.getBlobData();
        if (blobData != null) {
            // A null array leaves blob_data NULL.
            stmt.bindBlob(3, blobData);
        }
 
        Long validity = entity.getValidity();
        if (validity != null) {
            stmt.bindLong(4, validity);
        }
 
        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(5, lastModified);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the String in the first column of this entity's part of the row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public BlobCached readEntity(Cursor cursor, int offset) {
        // Each column is tested before it is read, so a NULL blob_data comes back as a null
        // blobData.
        BlobCached entity = new BlobCached(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // urlKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2), // blobData
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // validity
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // lastModified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BlobCached entity, int offset) {
        entity.setUrlKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBlobData(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
        entity.setValidity(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLastModified(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(BlobCached entity, long rowId) {
        // rowId is not the key because url_key is a TEXT column, not the rowid; the entity's own
        // urlKey is returned unchanged, so inserting urlKey k1 returns k1 whatever rowId is.
        return entity.getUrlKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BlobCached entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getUrlKey();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao refill an existing BlobCached in place through the
        // three-argument readEntity.
        return true;
    }
	
    /**
     * Properties of entity BlobCached, used for referencing column names.
    */
    public static class Properties {
    	/**
    	 * Positions must equal the read offsets above, and column names keep the exact case used
    	 * in createTable.
    	 */
    	public final static Property UrlKey = new Property(0, String.class, "urlKey", true, "url_key");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property BlobData = new Property(2, byte[].class, "blobData", false, "blob_data");
        public final static Property Validity = new Property(3, Long.class, "validity", false, "VALIDITY");
        public final static Property LastModified = new Property(4, Long.class, "lastModified", false, "last_modified");
    };
}
