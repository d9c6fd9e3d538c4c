/*
 * Maps Branch objects to the SQLite table BRANCH through greenDAO's AbstractDao. The nine columns
 * have one fixed order, shared by createTable, bindValues (parameter indexes 1 to 9), readEntity
 * (cursor offsets 0 to 8) and the ordinals in Properties; changing one without the others
 * misplaces data. The primary key is BIZLOGINID, the eighth column, so getKey, readKey and
 * updateKeyAfterInsert all work on bizloginid. createTable must run before the DAO reads or
 * writes, and dropTable removes the table together with all its rows.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class BranchDao extends AbstractDao<Branch, Long> {

    /**
     * Table name used by the DAO; it must equal the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "BRANCH";

    public BranchDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public BranchDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * 创建表格
     */
    public static void createTable(SQLiteDatabase sqLiteDatabase, boolean ifNotExists) {
        // BIZLOGINID is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the
        // rowid, so inserting a Branch whose bizloginid is null lets SQLite pick the key. With
        // ifNotExists true, the statement does nothing when the table already exists.
        String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'BRANCH' (" +
                "'POI_ID' INTEGER," +
                "'PHONE' TEXT," +
                "'TRAFFIC' TEXT," +
                "'NAME' TEXT," +
                "'ADDR' TEXT," +
                "'LNG' TEXT," +
                "'LAT' TEXT," +
                "'BIZLOGINID' INTEGER PRIMARY KEY ," +
                "'CITY' INTEGER);";
        sqLiteDatabase.execSQL(sql);

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase sqLiteDatabase, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BRANCH'";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement sqLiteStatement, Branch branch) {
        // Clearing first matters because the statement is reused. A null field is skipped below,
        // and without this reset it would keep the value bound for the previous entity instead of
        // NULL.
        sqLiteStatement.clearBindings();

        Long poiId = branch.getPoiId();
        if (poiId != null) {
            sqLiteStatement.bindLong(1, poiId);
        }

        String phone = branch.getPhone();
        if (phone != null) {
            sqLiteStatement.bindString(2, phone);
        }

        String traffic = branch.getTraffic();
        if (traffic != null) {
            sqLiteStatement.bindString(3, traffic);
        }

        String name = branch.getName();
        if (name != null) {
            sqLiteStatement.bindString(4, name);
        }

        String addr = branch.getAddr();
        if (addr != null) {
            sqLiteStatement.bindString(5, addr);
        }
        String lng = branch.getLng();
        if (lng != null) {
            sqLiteStatement.bindString(6, lng);
        }
        String lat = branch.getLat();
        if (lat != null) {
            sqLiteStatement.bindString(7, lat);
        }

        // Index 8 is the primary key. If it is left unbound (NULL) on insert, SQLite assigns a new
        // rowid, which updateKeyAfterInsert then copies back.
        Long bizloginid = branch.getBizloginid();
        if (bizloginid != null) {
            sqLiteStatement.bindLong(8, bizloginid);
        }

        Long city = branch.getCity();
        if (city != null) {
            sqLiteStatement.bindLong(9, city);
        }

    }

    @Override
    public Long getKey(Branch branch) {
        // A null entity yields a null key instead of throwing.
        if (branch != null) {
            return branch.getBizloginid();
        } else {
            return null;
        }
    }

    @Override
    public Branch readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row. With offset 0, poiId
        // is column 0 and bizloginid is column 7; with offset 9 they are columns 9 and 16. Each
        // column is checked with isNull so that SQL NULL comes back as a Java null rather than a
        // number or empty value.
        Branch branch = new Branch(
                // poiId
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                // phone
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                // traffic
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                // addr
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                // lng
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                // lat
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                // bizloginid
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7),
                // city
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8)
                );
        return branch;
    }

    @Override
    public void readEntity(Cursor cursor, Branch branch, int offset) {
        // Uses the same column mapping as the constructing readEntity, but fills an existing
        // Branch in place. It overwrites every field, including setting a field to null where the
        // column is NULL.
        branch.setPoiId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        branch.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        branch.setTraffic(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        branch.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        branch.setAddr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        branch.setLng(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        branch.setLat(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        branch.setBizloginid(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        branch.setCity(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset + 7 is BIZLOGINID, matching the Properties.Bizloginid ordinal 7; this must follow
        // any change to the column order.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }

    @Override
    protected Long updateKeyAfterInsert(Branch branch, long rowId) {
        // rowId is the SQLite rowid of the inserted row. Because BIZLOGINID aliases it, copying it
        // in keeps the object's key equal to the stored key.
        branch.setBizloginid(rowId);
        return rowId;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table through the entity.
        return true;
    }

    /**
     * Column metadata for building queries. The first argument is the column position, the boolean
     * marks the primary key (only Bizloginid here), and the last string is the column name used in
     * createTable.
     */
    public static class Properties {

        public final static Property PoiId = new Property(0, Long.class, "poiId", false, "POI_ID");
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
        public final static Property Traffic = new Property(2, String.class, "traffic", false, "TRAFFIC");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Addr = new Property(4, String.class, "addr", false, "ADDR");
        public final static Property Lng = new Property(5, String.class, "lng", false, "LNG");
        public final static Property Lat = new Property(6, String.class, "lat", false, "LAT");
        public final static Property Bizloginid = new Property(7, Long.class, "bizloginid", true, "BIZLOGINID");
        public final static Property City = new Property(8, Long.class, "city", false, "CITY");

    }
}
