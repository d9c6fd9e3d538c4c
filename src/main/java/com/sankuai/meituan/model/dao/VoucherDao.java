/*
 * Maps Voucher objects to rows of the SQLite table 'voucher' for the greenDAO framework, which
 * calls these methods when it inserts, loads or refreshes entities. One fixed column order ties
 * everything together: createTable lays out 18 columns, bindValues fills statement parameters 1 to
 * 18 in that order, both readEntity methods read cursor columns offset+0 to offset+17 in the same
 * order, and the Properties ordinals 0 to 17 name the same positions. CODE is the primary key;
 * when CODE is null, SQLite assigns it on insert, and updateKeyAfterInsert then copies the row id
 * back into the entity. Adding, removing or reordering a column therefore needs the same change in
 * all four places.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * The key type is Long because CODE is stored as a 64-bit integer; getKey, readKey and
 * updateKeyAfterInsert all work with that column.
 */
public class VoucherDao extends AbstractDao<Voucher, Long> {
    /**
     * createTable and dropTable spell this table name out literally in their SQL, so renaming the
     * table means editing all three.
     */
    public static final String TABLENAME = "voucher";

    public VoucherDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public VoucherDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * Builds one CREATE TABLE statement; with ifNotExists true it does nothing when the table
     * already exists instead of failing. The columns carry only SQLite type affinities and no NOT
     * NULL constraints, so every field may be stored as NULL.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        StringBuilder builder = new StringBuilder();
        // 'CODE' INTEGER PRIMARY KEY makes CODE an alias of the SQLite rowid, which is why the row
        // id returned by an insert equals the stored code.
        builder.append("CREATE TABLE ")
                .append(ifNotExists ? "IF NOT EXISTS " : "").append("'voucher' (").append("'CODE' INTEGER PRIMARY KEY ,").append("'VALUE' REAL,").append("'MIN_MONEY' REAL,").append("'USED' INTEGER,").append("'USED_BY' INTEGER,").append("'ORDER_ID' INTEGER,").append("'USE_TIME' INTEGER,").append("'EXPIRED' INTEGER,").append("'END_TIME' INTEGER,").append("'TYPE' TEXT,").append("'TITLE' TEXT,").append("'PLATFORM_LIMIT' INTEGER,").append("'ISSUE_TIME' INTEGER,").append("'BEGIN_TIME' INTEGER,").append("'BUSINESS' INTEGER,").append("'VOUCHER_TYPE' INTEGER,").append("'DESCRIPTION' TEXT,").append("'USER_ID' INTEGER").append(");");
        db.execSQL(builder.toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'voucher'";
        db.execSQL(sql);
    }

    /**
     * Called with a compiled insert or update statement; parameter n here corresponds to column
     * n-1 in the cursor readers and in Properties.
     */
    protected void bindValues(SQLiteStatement stmt, Voucher entity) {
        // Clearing first matters because statements are reused: a parameter skipped below for a
        // null field is then bound as NULL rather than keeping the previous entity's value. A null
        // code thus inserts NULL into CODE, and SQLite generates a new rowid.
        stmt.clearBindings();
        Long code = entity.getCode();
        if (code != null) {
            stmt.bindLong(1, code.longValue());
        }
        Float value = entity.getValue();
        if (value != null) {
            // Float fields are widened to double for the REAL column; a value such as 0.1f is
            // stored as 0.10000000149011612, and readEntity narrows it back to the same float.
            stmt.bindDouble(2, value.floatValue());
        }
        Float minMoney = entity.getMinMoney();
        if (minMoney != null) {
            stmt.bindDouble(3, minMoney.floatValue());
        }
        Integer used = entity.getUsed();
        if (used != null) {
            // Integer fields go through bindLong, since SQLite stores every INTEGER column as a
            // 64-bit value.
            stmt.bindLong(4, used.intValue());
        }
        Long usedBy = entity.getUsedBy();
        if (usedBy != null) {
            stmt.bindLong(5, usedBy.longValue());
        }
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(6, orderId.longValue());
        }
        Long useTime = entity.getUseTime();
        if (useTime != null) {
            stmt.bindLong(7, useTime.longValue());
        }
        Integer expired = entity.getExpired();
        if (expired != null) {
            stmt.bindLong(8, expired.intValue());
        }
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(9, endTime.longValue());
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
        Integer platformLimit = entity.getPlatformLimit();
        if (platformLimit != null) {
            stmt.bindLong(12, platformLimit.intValue());
        }
        Long issueTime = entity.getIssueTime();
        if (issueTime != null) {
            stmt.bindLong(13, issueTime.longValue());
        }
        Long beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.bindLong(14, beginTime.longValue());
        }
        Integer business = entity.getBusiness();
        if (business != null) {
            stmt.bindLong(15, business.intValue());
        }
        Integer voucherType = entity.getVoucherType();
        if (voucherType != null) {
            stmt.bindLong(16, voucherType.intValue());
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(17, description);
        }
        Long userId = entity.getUserId();
        if (userId != null)
            stmt.bindLong(18, userId.longValue());
    }

    /**
     * Returns null both for a null entity and for an entity that has no code yet, such as one not
     * yet inserted.
     */
    public Long getKey(Voucher entity) {
        return entity != null ? entity.getCode() : null;
    }

    /**
     * Returning true tells the base class it may write into the entity after an insert, which is
     * how updateKeyAfterInsert gets to set the code.
     */
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Reads only the key column, which sits first in each row at the given offset; a NULL CODE
     * gives a null key.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    /**
     * Builds a new entity from one cursor row starting at offset and passes each column
     * positionally in table order. Every column is tested with isNull, so an SQL NULL becomes a
     * Java null rather than 0 or 0.0.
     */
    public Voucher readEntity(Cursor cursor, int offset) {
        Voucher entity = new Voucher(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)),
                cursor.isNull(offset + 1) ? null : Float.valueOf(cursor.getFloat(offset + 1)),
                cursor.isNull(offset + 2) ? null : Float.valueOf(cursor.getFloat(offset + 2)),
                cursor.isNull(offset + 3) ? null : Integer.valueOf(cursor.getInt(offset + 3)),
                cursor.isNull(offset + 4) ? null : Long.valueOf(cursor.getLong(offset + 4)),
                cursor.isNull(offset + 5) ? null : Long.valueOf(cursor.getLong(offset + 5)),
                cursor.isNull(offset + 6) ? null : Long.valueOf(cursor.getLong(offset + 6)),
                cursor.isNull(offset + 7) ? null : Integer.valueOf(cursor.getInt(offset + 7)),
                cursor.isNull(offset + 8) ? null : Long.valueOf(cursor.getLong(offset + 8)),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : Integer.valueOf(cursor.getInt(offset + 11)),
                cursor.isNull(offset + 12) ? null : Long.valueOf(cursor.getLong(offset + 12)),
                cursor.isNull(offset + 13) ? null : Long.valueOf(cursor.getLong(offset + 13)),
                cursor.isNull(offset + 14) ? null : Integer.valueOf(cursor.getInt(offset + 14)),
                cursor.isNull(offset + 15) ? null : Integer.valueOf(cursor.getInt(offset + 15)),
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
                cursor.isNull(offset + 17) ? null : Long.valueOf(cursor.getLong(offset + 17)));

        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the cursor row, using the same offsets and
     * null handling as the constructor variant, so a refreshed entity ends up equal to a freshly
     * read one.
     */
    public void readEntity(Cursor cursor, Voucher entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setValue(cursor.isNull(offset + 1) ? null : Float.valueOf(cursor.getFloat(offset + 1)));
        entity.setMinMoney(cursor.isNull(offset + 2) ? null : Float.valueOf(cursor.getFloat(offset + 2)));
        entity.setUsed(cursor.isNull(offset + 3) ? null : Integer.valueOf(cursor.getInt(offset + 3)));
        entity.setUsedBy(cursor.isNull(offset + 4) ? null : Long.valueOf(cursor.getLong(offset + 4)));
        entity.setOrderId(cursor.isNull(offset + 5) ? null : Long.valueOf(cursor.getLong(offset + 5)));
        entity.setUseTime(cursor.isNull(offset + 6) ? null : Long.valueOf(cursor.getLong(offset + 6)));
        entity.setExpired(cursor.isNull(offset + 7) ? null : Integer.valueOf(cursor.getInt(offset + 7)));
        entity.setEndTime(cursor.isNull(offset + 8) ? null : Long.valueOf(cursor.getLong(offset + 8)));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPlatformLimit(cursor.isNull(offset + 11) ? null : Integer.valueOf(cursor.getInt(offset + 11)));
        entity.setIssueTime(cursor.isNull(offset + 12) ? null : Long.valueOf(cursor.getLong(offset + 12)));
        entity.setBeginTime(cursor.isNull(offset + 13) ? null : Long.valueOf(cursor.getLong(offset + 13)));
        entity.setBusiness(cursor.isNull(offset + 14) ? null : Integer.valueOf(cursor.getInt(offset + 14)));
        entity.setVoucherType(cursor.isNull(offset + 15) ? null : Integer.valueOf(cursor.getInt(offset + 15)));
        entity.setDescription(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUserId(cursor.isNull(offset + 17) ? null : Long.valueOf(cursor.getLong(offset + 17)));
    }

    /**
     * Copies the SQLite row id into code. Because CODE aliases the rowid, inserting a voucher with
     * a null code that lands in row 42 leaves the entity with code 42 and returns 42.
     */
    protected Long updateKeyAfterInsert(Voucher entity, long rowId) {
        entity.setCode(rowId);
        return Long.valueOf(rowId);
    }

    /**
     * Query descriptors for the columns: each Property holds the ordinal used by the cursor
     * readers, the Java type, the field name, a primary-key flag and the SQL column name used when
     * building queries.
     */
    public static class Properties {
        public static final Property Business;
        public static final Property Code;
        public static final Property Description;
        public static final Property EndTime;
        public static final Property Expired;
        public static final Property IssueTime;
        public static final Property MinMoney;
        public static final Property OrderId;
        public static final Property PlatformLimit;
        public static final Property Title;
        public static final Property Type;
        public static final Property Used;
        public static final Property UsedBy;
        public static final Property UserId;
        public static final Property Value;
        public static final Property VoucherType;
        /**
         * BeginTime and UseTime are initialised inline while the rest are set in the static block;
         * both ways run once when the class loads and produce the same kind of constant.
         */
        public static final Property BeginTime = new Property(13, Long.class, "beginTime",
                false, "BEGIN_TIME");

        public static final Property UseTime = new Property(6, Long.class, "useTime",
                false, "USE_TIME");

        static
        {
            // Code is the only property flagged as primary key, matching the PRIMARY KEY column in
            // createTable.
            Code = new Property(0, Long.class, "code", true, "CODE");
            Value = new Property(1, Float.class, "value", false, "VALUE");
            MinMoney = new Property(2, Float.class, "minMoney", false, "MIN_MONEY");
            Used = new Property(3, Integer.class, "used", false, "USED");
            UsedBy = new Property(4, Long.class, "usedBy", false, "USED_BY");

            OrderId = new Property(5, Long.class, "orderId", false, "ORDER_ID");
            Expired = new Property(7, Integer.class, "expired", false, "EXPIRED");
            EndTime = new Property(8, Long.class, "endTime", false, "END_TIME");
            Type = new Property(9, String.class, "type", false, "TYPE");
            Title = new Property(10, String.class, "title", false, "TITLE");
            PlatformLimit = new Property(11, Integer.class, "platformLimit", false, "PLATFORM_LIMIT");
            IssueTime = new Property(12, Long.class, "issueTime", false, "ISSUE_TIME");
            Business = new Property(14, Integer.class, "business", false, "BUSINESS");
            VoucherType = new Property(15, Integer.class, "voucherType", false, "VOUCHER_TYPE");
            Description = new Property(16, String.class, "description", false, "DESCRIPTION");
            UserId = new Property(17, Long.class, "userId", false, "USER_ID");
        }
    }
}
