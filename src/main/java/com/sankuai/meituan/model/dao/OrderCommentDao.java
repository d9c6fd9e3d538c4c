/*
 * Maps OrderComment objects to the order_comment SQLite table through greenDAO's AbstractDao,
 * keyed by the Long orderId. bindValues writes the seven fields into a prepared statement by
 * position, the readEntity methods rebuild objects from a cursor row starting at a given column
 * offset, and updateKeyAfterInsert copies the row id SQLite chose back into the entity. The column
 * order in createTable, the Properties ordinals, the bind positions and the cursor offsets must
 * stay aligned.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table order_comment.
 */
public class OrderCommentDao extends AbstractDao<OrderComment, Long> {

    public static final String TABLENAME = "order_comment";

    /**
     * Properties of entity OrderComment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; the other ordinals follow the column order in
         * createTable.
         */
        public final static Property OrderId = new Property(0, Long.class, "orderId", true, "ORDER_ID");
        public final static Property Score = new Property(1, Integer.class, "score", false, "SCORE");
        public final static Property Comment = new Property(2, String.class, "comment", false, "COMMENT");
        public final static Property WantMore = new Property(3, Integer.class, "wantMore", false, "WANT_MORE");
        public final static Property Subfeed = new Property(4, byte[].class, "subfeed", false, "SUBFEED");
        public final static Property Anonymous = new Property(5, Boolean.class, "anonymous", false, "ANONYMOUS");
        public final static Property LastModify = new Property(6, Long.class, "lastModify", false, "LAST_MODIFY");
    };


    public OrderCommentDao(DaoConfig config) {
        super(config);
    }
    
    public OrderCommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER_ID is declared INTEGER PRIMARY KEY, which in SQLite makes it the row id, so an
        // insert with no orderId lets SQLite assign one.
        db.execSQL("CREATE TABLE " + constraint + "'order_comment' (" + //
                "'ORDER_ID' INTEGER PRIMARY KEY ," + // 0: orderId
                "'SCORE' INTEGER," + // 1: score
                "'COMMENT' TEXT," + // 2: comment
                "'WANT_MORE' INTEGER," + // 3: wantMore
                "'SUBFEED' BLOB," + // 4: subfeed
                "'ANONYMOUS' INTEGER," + // 5: anonymous
                "'LAST_MODIFY' INTEGER);"); // 6: lastModify
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'order_comment'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OrderComment entity) {
        // Clearing first lets a null field stay SQL NULL instead of keeping a value bound for a
        // previous entity; a null orderId is therefore inserted as NULL and replaced by a new row
        // id.
        stmt.clearBindings();
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(1, orderId);
        }
 
        Integer score = entity.getScore();
        if (score != null) {
            // Integer fields are widened to long for binding and stored in INTEGER columns.
            stmt.bindLong(2, score);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(3, comment);
        }
 
        Integer wantMore = entity.getWantMore();
        if (wantMore != null) {
            stmt.bindLong(4, wantMore);
        }
 
        byte[] subfeed = entity.getSubfeed();
        if (subfeed != null) {
            stmt.bindBlob(5, subfeed);
        }
 
        Boolean anonymous = entity.getAnonymous();
        if (anonymous != null) {
            // Booleans are stored as 1 for true and 0 for false in the INTEGER column.
            stmt.bindLong(6, anonymous ? 1l: 0l);
        }
 
        Long lastModify = entity.getLastModify();
        if (lastModify != null) {
            stmt.bindLong(7, lastModify);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderComment readEntity(Cursor cursor, int offset) {
        // Reads seven columns starting at offset and maps SQL NULL to null; anonymous is true for
        // any nonzero value, so a stored 2 reads as true.
        OrderComment entity = new OrderComment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // orderId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // score
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // comment
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // wantMore
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4), // subfeed
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // anonymous
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // lastModify
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderComment entity, int offset) {
        // Overwrites every field of the given instance, including the key, using the same column
        // mapping as the readEntity above.
        entity.setOrderId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScore(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setComment(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWantMore(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSubfeed(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
        entity.setAnonymous(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setLastModify(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    protected Long updateKeyAfterInsert(OrderComment entity, long rowId) {
        // rowId is the value SQLite assigned or kept for ORDER_ID, because that column is the row
        // id; writing it back lets a caller who inserted with a null orderId see the new key.
        entity.setOrderId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderComment entity) {
        // A null entity yields null instead of throwing.
        return entity != null ? entity.getOrderId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    

}
