/*
 * Maps LogBean objects to rows of the LOG_BEAN SQLite table through greenDAO's AbstractDao, with
 * _id as a Long key. createTable and dropTable manage the table, bindValues copies an entity's
 * five fields into a prepared statement, and the readEntity and readKey methods turn cursor
 * columns back into fields. All of them depend on one shared column order: id, priority, tag,
 * message, time.
 */
package com.sankuai.log.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class LogBeanDao extends AbstractDao<LogBean, Long> {
    public static final String TABLENAME = "LOG_BEAN";

    /**
     * Each ordinal is the column's position in the table and cursor (Id 0, Priority 1, Tag 2,
     * Message 3, Time 4), not its declaration order here.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Message = new Property(3, String.class, "message", false, "MESSAGE");
        public static final Property Priority = new Property(1, Integer.class, "priority", false, "PRIORITY");
        public static final Property Tag = new Property(2, String.class, "tag", false, "TAG");
        public static final Property Time = new Property(4, Date.class, "time", false, "TIME");
    }

    public LogBeanDao(DaoConfig config) {
        super(config);
    }

    public LogBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Column order here must match the Property ordinals and the indexes used in bindValues
        // and readEntity; TIME holds epoch milliseconds from Date.getTime.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'LOG_BEAN' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'PRIORITY' INTEGER,'TAG' TEXT,'MESSAGE' TEXT,'TIME' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOG_BEAN'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LogBean entity) {
        // Clearing first means a null field leaves its parameter unbound (SQL NULL) instead of
        // keeping a value bound for a previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Statement indexes are 1-based, so ordinal n binds at n+1; a null id leaves _id NULL
            // so SQLite assigns the row id.
            stmt.bindLong(1, id.longValue());
        }
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(2, priority.intValue());
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
        Date time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time.getTime());
        }
    }

    @Override
    public Long getKey(LogBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets existing rows be updated by their key.
        return true;
    }

    @Override
    public LogBean readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+4 in table order; offset lets the entity start partway
        // through a wider cursor row, and each NULL column becomes a null field.
        return new LogBean(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.isNull(offset + 1) ? null : Integer.valueOf(cursor.getInt(offset + 1)), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
    }

    @Override
    public void readEntity(Cursor cursor, LogBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setPriority(cursor.isNull(offset + 1) ? null : Integer.valueOf(cursor.getInt(offset + 1)));
        entity.setTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(LogBean entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so an insert returning rowId 42
        // leaves the entity with id 42.
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }
}
