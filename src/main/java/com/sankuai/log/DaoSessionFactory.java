package com.sankuai.log;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sankuai.log.dao.DaoMaster;
import com.sankuai.log.dao.DaoSession;

public class DaoSessionFactory {
	private static DaoSession sInstance;

	/**
	 * Opens "logs-db" once per process. Being synchronized makes concurrent first calls share one
	 * session, and the application context keeps no activity alive.
	 */
	public static synchronized DaoSession get(Context context){
        if (sInstance == null) {
            // get a database
        	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "logs-db", null).getWritableDatabase();
        	
        	// use this database to instantiate DAO
        	DaoMaster daoMaster = new DaoMaster(db);
        	
        	// to manage the root entity (a table in db)
        	sInstance = daoMaster.newSession();
        }
        
        return sInstance;
	}
}
