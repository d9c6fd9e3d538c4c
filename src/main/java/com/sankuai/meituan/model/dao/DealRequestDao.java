/*
 * Maps DealRequest entities to the deal_request SQLite table through greenDAO's AbstractDao, keyed
 * by the text URI_KEY column. createTable fixes the column order. bindValues writes an entity into
 * a prepared statement using 1-based parameter indexes in that order. Both readEntity variants and
 * readKey read the columns back from a cursor at 0-based positions shifted by an offset. The
 * Properties constants repeat the same order as ordinals, so adding or moving a column means
 * changing all four places together.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "deal_request".
*/
public class DealRequestDao extends AbstractDao<DealRequest, String> {

    public static final String TABLENAME = "deal_request";

    public DealRequestDao(DaoConfig config) {
        super(config);
    }
    
    public DealRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it against
        // an existing table does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // URI_KEY is declared NOT NULL, so SQLite rejects the insert of an entity whose uriKey is
        // null and is therefore left unbound.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +
                "'URI_KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: uriKey
                "'URI' TEXT," + // 1: uri
                "'DEAL_IDS' TEXT," + // 2: dealIds
                "'TOTAL' INTEGER," + // 3: total
                "'STID' TEXT," + // 4: stid
                "'CREATED' INTEGER," + // 5: created
                "'LAST_MODIFIED' INTEGER);"); // 6: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DealRequest entity) {
        // The statement may be reused, so it is cleared first; otherwise a null field would keep
        // the value bound for the previous entity instead of becoming SQL NULL.
        stmt.clearBindings();
 
        String uriKey = entity.getUriKey();
        if (uriKey != null) {
            // Parameter 1 is column 0. Each field is bound only when it is non-null, and unbound
            // parameters stay NULL.
            stmt.bindString(1, uriKey);
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uri);
        }
 
        String dealIds = entity.getDealIds();
        if (dealIds != null) {
            stmt.bindString(3, dealIds);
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

    /** @inheritdoc */
    @Override
    public String getKey(DealRequest entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getUriKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for this entity.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public DealRequest readEntity(Cursor cursor, int offset) {
        // Each column is read at the offset plus its column index, with SQL NULL mapped to null.
        // For example, with offset 3, uriKey comes from cursor column 3 and lastModified from
        // column 9.
        DealRequest entity = new DealRequest( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uriKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uri
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dealIds
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // total
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // created
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // lastModified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DealRequest entity, int offset) {
        // Fills an existing instance in place, using the same offsets and null handling as the
        // readEntity that builds a new entity.
        entity.setUriKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUri(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDealIds(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotal(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setStid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreated(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setLastModified(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DealRequest entity, long rowId) {
        // The key is the entity's own uriKey, so the SQLite rowId returned by the insert is
        // ignored.
        return entity.getUriKey();
    }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the offset, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Properties of entity DealRequest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {

            /**
             * Ordinals 0 to 6 match the createTable column order and the readEntity offsets, and
             * only UriKey is flagged as the primary key.
             */
            public final static Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
            public final static Property Uri = new Property(1, String.class, "uri", false, "URI");
            public final static Property DealIds = new Property(2, String.class, "dealIds", false, "DEAL_IDS");
            public final static Property Total = new Property(3, Long.class, "total", false, "TOTAL");
            public final static Property Stid = new Property(4, String.class, "stid", false, "STID");
            public final static Property Created = new Property(5, Long.class, "created", false, "CREATED");
            public final static Property LastModified = new Property(6, Long.class, "lastModified", false, "LAST_MODIFIED");
    }
}
