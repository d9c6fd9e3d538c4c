/*
 * Opens the greenDAO-generated database and handles schema version changes by rebuilding it.
 */
package com.sankuai.hotel.global;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sankuai.meituan.model.dao.DaoMaster;

public final class HotelOpenHelper extends DaoMaster.OpenHelper {
    public HotelOpenHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory) {
        super(context, name, null);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // An upgrade drops every table and recreates the schema, so all locally stored rows are
        // lost.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
