/*
 * Maps Event objects to the SQLite table "event" for greenDAO. createTable and dropTable manage
 * the schema, bindValues writes an entity into a statement, and the readEntity and readKey methods
 * rebuild data from a cursor. Columns sit in the fixed order _id, NM, LOC, VAL, TM. The property
 * ordinals, the 1-based bind indexes and the 0-based cursor offsets must all agree with that
 * order. After an insert, the generated row id is written back into the entity.
 */
package com.meituan.android.common.analyse.mtanalyse.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class EventDao extends AbstractDao<Event, Long> {
    public static final String TABLENAME = "event";

    /**
     * Ordinals are column positions, not declaration order. For example, Loc is ordinal 2, the
     * third column LOC.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Loc = new Property(2, String.class, "loc", false, "LOC");
        public static final Property Nm = new Property(1, String.class, "nm", false, "NM");
        public static final Property Tm = new Property(4, Integer.class, "tm", false, "TM");
        public static final Property Val = new Property(3, String.class, "val", false, "VAL");
    }

    public EventDao(DaoConfig config) {
        super(config);
    }

    public EventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing if the table already exists.
        // AUTOINCREMENT lets SQLite assign _id when none is bound.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'" + TABLENAME + "' (" + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + "'NM' TEXT," + "'LOC' TEXT," + "'VAL' TEXT," + "'TM' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        database.execSQL(new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'" + TABLENAME + "'").toString());
    }

    @Override
    protected void bindValues(SQLiteStatement statement, Event event) {
        // Clearing first makes every field skipped below bind as NULL instead of keeping a value
        // from an earlier use of the statement.
        statement.clearBindings();
        Long id = event.getId();
        // A null id leaves parameter 1 NULL, so SQLite generates the key.
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String nm = event.getNm();
        if (nm != null) {
            statement.bindString(2, nm);
        }
        String loc = event.getLoc();
        if (loc != null) {
            statement.bindString(3, loc);
        }
        String val = event.getVal();
        if (val != null) {
            statement.bindString(4, val);
        }
        Integer tm = event.getTm();
        if (tm != null) {
            // The int is widened to long for bindLong.
            statement.bindLong(5, (long) tm.intValue());
        }
    }

    @Override
    public Long getKey(Event event) {
        // Returns null both for a null entity and for one not yet inserted.
        return event != null ? event.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Event readEntity(Cursor cursor, int i) {
        Long id;
        String nm;
        String loc;
        String val;
        Integer tm;
        // Here i is the cursor index of this entity's first column, and the offsets +0 to +4
        // follow the CREATE TABLE order. With i=0, _id is read at 0 and TM at 4. Each NULL column
        // becomes a null field.
        if (cursor.isNull(i + 0)) {
            id = null;
        } else {
            id = Long.valueOf(cursor.getLong(i + 0));
        }
        if (cursor.isNull(i + 1)) {
            nm = null;
        } else {
            nm = cursor.getString(i + 1);
        }
        if (cursor.isNull(i + 2)) {
            loc = null;
        } else {
            loc = cursor.getString(i + 2);
        }
        if (cursor.isNull(i + 3)) {
            val = null;
        } else {
            val = cursor.getString(i + 3);
        }
        if (cursor.isNull(i + 4)) {
            tm = null;
        } else {
            tm = Integer.valueOf(cursor.getInt(i + 4));
        }
        return new Event(id, nm, loc, val, tm);
    }

    @Override
    public void readEntity(Cursor cursor, Event event, int i) {
        // Same mapping as the other readEntity, but it fills an existing object instead of
        // creating one.
        event.setId(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)));
        event.setNm(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
        event.setLoc(cursor.isNull(i + 2) ? null : cursor.getString(i + 2));
        event.setVal(cursor.isNull(i + 3) ? null : cursor.getString(i + 3));
        event.setTm(!cursor.isNull(i + 4) ? Integer.valueOf(cursor.getInt(i + 4)) : null);
    }

    @Override
    public Long readKey(Cursor cursor, int i) {
        // Reads only the key column at offset i.
        return cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(Event event, long rowId) {
        // Stores the new row id in the entity so later updates and deletes can find the row by
        // key.
        event.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }
}
