/*
 * Supplies greenDAO sessions over the "mthotel" database, opened writable through HotelOpenHelper,
 * which creates or upgrades the schema as needed.
 */
package com.sankuai.hotel.global;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.sankuai.meituan.model.dao.DaoMaster;
import com.sankuai.meituan.model.dao.DaoSession;

public class DaoSessionProvider implements Provider<DaoSession> {
    private Context application;

    @Inject
    public DaoSessionProvider(Application application) {
        super();
        this.application = application;
    }

    public final DaoSession createSession() {
        SQLiteDatabase db = new HotelOpenHelper(application, "mthotel", null)
                .getWritableDatabase();
        DaoSession session = new DaoMaster(db).newSession();
        return session;
    }

    @Override
    public DaoSession get() {
        return createSession();
    }
}
