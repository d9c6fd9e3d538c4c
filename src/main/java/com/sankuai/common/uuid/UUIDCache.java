/*
 * Stores the device UUID and the time it was last reported to the server in one private
 * preferences file. All callers share a single instance that is created on first use.
 */
package com.sankuai.common.uuid;

import android.content.Context;
import android.content.SharedPreferences;

class UUIDCache {
	private static final String SHARE_FILE_NAME = "share_uuid";
	private static final String SHARE_KEY = "uuid";
	private static final String UUID_UPLOAD_TIME = "uuid_upload_time";
	
	private static UUIDCache mInstance;
	private SharedPreferences mSharedPreferences;
	
	/**
	 * The first call creates the instance from the context it is given; later calls ignore their
	 * argument and return that same instance.
	 */
	static UUIDCache getInstance(Context context)
	{
		if(mInstance == null)
			mInstance = new UUIDCache(context);
		return mInstance;
	}
	
	private UUIDCache(Context context)
	{
		mSharedPreferences = context.getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE);
	}
	
	String getUuid()
	{
		// Returns an empty string when nothing is stored, so callers test with isEmpty rather than
		// for null.
		String value = mSharedPreferences.getString(SHARE_KEY, "");
		return value;
	}
	
	void setUuid(String strUuid)
	{
		mSharedPreferences.edit().putString(SHARE_KEY, strUuid).commit();
	}
	
	void deleteUuid()
	{
		mSharedPreferences.edit().remove(SHARE_KEY).commit();
	}
	
	long getUuidUploadTime()
	{
		// Returns -1 when no time has been stored. uploadUuidToServer treats -1 like 0, so it
		// reports again.
		return mSharedPreferences.getLong(UUID_UPLOAD_TIME, -1);
	}
	
	void setUuidUploadTime(long uploadTime)
	{
		mSharedPreferences.edit().putLong(UUID_UPLOAD_TIME, uploadTime).commit();
	}
	
	void deleteUuidUploadTime()
	{
		mSharedPreferences.edit().remove(UUID_UPLOAD_TIME).commit();
	}
}
