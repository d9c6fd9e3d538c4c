/*
 * Guice Provider that opens the SQLite database named hotel through greenDAO and returns a
 * DaoSession. Each get() call builds a fresh helper, master and session.
 */
package com.sankuai.model.hotel;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.sankuai.model.hotel.dao.DaoMaster;
import com.sankuai.model.hotel.dao.DaoSession;

public class HotelDaoSessionProvider implements Provider<DaoSession> {
    private Context context;

    @Inject
    public HotelDaoSessionProvider(Context context) {
        this.context = context;
    }

    @Override
    public DaoSession get() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "hotel", null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        return daoMaster.newSession();
    }
}
