/*
 * Keeps one device UUID consistent across external storage, this app's preferences and the content
 * providers of the packages that PackageHelper lists, and exchanges it with a remote service.
 * Reads look at storage first and fall back to preferences, and whichever copy is found is written
 * to the other. Any stored value that fails isUUIDIllegal is cleared. Registration and reporting
 * run on new background threads that, on success, write the UUID and a report timestamp to every
 * copy; a positive timestamp marks the UUID as already reported.
 */
package com.sankuai.common.uuid;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sankuai.common.utils.FileUtils;
import com.sankuai.common.utils.UniqueDeviceId;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

class UUIDIOHelper {
	private static final String BASE_URL = "https://api.uuid-service.example/uuid/v1";
	private static final String REGIST_URL = BASE_URL+"/register";
	private static final String REPORT_URL = BASE_URL+"/report";

	private static final String UUID_SDCARD_PATH = "Android/.mtuuid";
	// 64位长度，数字加字母
	private static final String UUID_REGEX1 = "^[a-fA-F0-9]{64}$";

	// 重试次数
	private static final int RETRY_COUNT = 3;
	// 重试间隔
	private static final int RETRY_INTERVAL = 1000 * 30;

	static final String getUuidFilePath() {
		String sdcardPath = Environment.getExternalStorageDirectory().getPath();
		// Adds a separator only when the root lacks one, so "/sdcard" and "/sdcard/" both give
		// "/sdcard/Android/.mtuuid".
		if (!sdcardPath.endsWith(File.separator)) {
			sdcardPath += File.separator;
		}

		return sdcardPath + UUID_SDCARD_PATH;
	}
	
	static final void saveUuidToSharedpref(Context context, String uuid) 
	{
		UUIDCache.getInstance(context.getApplicationContext()).setUuid(uuid);
	}

	static final void saveUuidUploadTimeToSharedpref(Context context, long time) 
	{
		UUIDCache.getInstance(context.getApplicationContext()).setUuidUploadTime(time);
	}
	
	static final void saveUuidUploadTimeToContentProvider(ContentResolver cr, String packageName, long time) {
		try {
			// Each provider operation passes its own code to MTCommonDataProvider.getUri. Any
			// Exception or Error is printed and ignored, so one failing package does not stop the
			// loop in saveUuidUploadTimeToAll.
			Uri uri = MTCommonDataProvider.getUri(packageName, 4);
			ContentValues cv = new ContentValues();
			cv.put("time", time);
			cr.update(uri, cv, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	static final void saveUuidUploadTimeToAll(Context context, List<String> lstPName, long time) {
		// Preferences are always updated, even when the package list is null or empty.
		saveUuidUploadTimeToSharedpref(context, time);
		if (lstPName == null || lstPName.size() == 0)
			return;
		ContentResolver cr = context.getContentResolver();

		for (String packageName : lstPName) {
			saveUuidUploadTimeToContentProvider(cr, packageName, time);
		}
	}
	
	static final void saveUuidToSdcard(String uuid) {
		// Skipped silently when external storage is not usable, and the UUID then lives only in
		// preferences and providers.
		if (FileUtils.isSdcardValid()) {
			String uuidFilePath = getUuidFilePath();
			FileUtils.createFileFolder(uuidFilePath);
			FileUtils.writeFile(uuidFilePath, uuid, false);
		}
	}
	
	static final void saveUuidToContentProvider(ContentResolver cr, String packageName, String uuid) {
		try {
			Uri uri = MTCommonDataProvider.getUri(packageName, 2);
			ContentValues cv = new ContentValues();
			cv.put("uuid", uuid);
			cr.update(uri, cv, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	static final String getUuidFromSharedpref(Context context) 
	{
		String uuid = UUIDCache.getInstance(context.getApplicationContext()).getUuid();
		// An empty value is returned as it is. A non-empty value that fails isUUIDIllegal is wiped
		// and its upload time is reset to 0, so the next uploadUuidToServer call reports again.
		if(!TextUtils.isEmpty(uuid) && isUUIDIllegal(uuid))
		{
			uuid = "";
			saveUuidToSharedpref(context,uuid);
			saveUuidUploadTimeToSharedpref(context,0);
		}
		return uuid;
	}

	static final long getUuidUploadTimeFromSharedpref(Context context) 
	{
		long utime = UUIDCache.getInstance(context.getApplicationContext()).getUuidUploadTime();
		return utime;
	}

	static final String getUuidFromSdcard() 
	{
		String uuid = null;
		// Returns null when storage is unusable. If the file held an illegal value, it returns an
		// empty string and overwrites the file with an empty one.
		if (FileUtils.isSdcardValid()) 
		{
			String uuidFilePath = getUuidFilePath();
			uuid = FileUtils.readFile(uuidFilePath);
			if(!TextUtils.isEmpty(uuid))
			{
				uuid = uuid.trim();
				if(isUUIDIllegal(uuid))
				{
					uuid = "";
					saveUuidToSdcard(uuid);
				}
			}
		}
		return uuid;
	}
	
	static final String getUuidFromContentProvider(ContentResolver cr, String packageName) {
		String uuid = null;
		Uri uri = null;
		Cursor cursor = null;
		try {
			uri = MTCommonDataProvider.getUri(packageName, 1);
			cursor = cr.query(uri, null, null, null, null);
			// Only the first column of the first row is read, and a null or empty cursor leaves
			// the result null. The cursor is closed in finally on every path.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				uuid = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return uuid;
	}
	
	static final String getUuidFromLocal(Context context) 
	{
		String uuid = null;
		// Storage wins over preferences. A storage value is copied into preferences, and a
		// preference value is copied back only when storage had none, so both copies end up
		// holding the storage value.
		if (FileUtils.isSdcardValid()) {
			uuid = getUuidFromSdcard();
			if (TextUtils.isEmpty(uuid))
			{
				uuid = getUuidFromSharedpref(context);
				if (!TextUtils.isEmpty(uuid))
					saveUuidToSdcard(uuid);
			}
			else
				saveUuidToSharedpref(context,uuid);
		} else {
			uuid = getUuidFromSharedpref(context);
		}
		return uuid;
	}

	static final String getUuidFromPackage(Context context, String packageName) {
		String uuid = null;
		Uri uri = null;
		Cursor cursor = null;
		try {
			ContentResolver cr = context.getContentResolver();
			// Same query as getUuidFromContentProvider, but it uses code 0 and gets the resolver
			// from the context itself. Returns null on any failure.
			uri = MTCommonDataProvider.getUri(packageName, 0);
			cursor = cr.query(uri, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				uuid = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		return uuid;
	}

	static final void saveUuidToAll(Context context, List<String> lstPName, String uuid) {
		// The local copies are written before the providers. A null or empty list means only
		// preferences and storage are updated.
		saveUuidToSharedpref(context, uuid);
		saveUuidToSdcard(uuid);
		if (lstPName == null || lstPName.size() == 0)
			return;
		ContentResolver cr = context.getContentResolver();
		for (String packageName : lstPName) {
			saveUuidToContentProvider(cr, packageName, uuid);
		}
	}

	/**
	 * The lock is held only while the timestamp is read and the thread is started; the network
	 * work runs outside it.
	 */
	static final synchronized void uploadUuidToServer(Context context, final String uuid) 
	{
		final Context appContext = context.getApplicationContext();
		long nUploadTime = getUuidUploadTimeFromSharedpref(appContext);
		// Only a stored time of 0, or the default -1, starts a report. Once any report or
		// registration has stored a positive time, this method does nothing.
		if (nUploadTime <= 0) 
		{
			Thread regUUIDThread = new Thread() 
			{
				@Override
				public void run() 
				{
					String deviceId = "";
					deviceId = UniqueDeviceId.getDeviceId(appContext);
					String packageName = "";
					String versionName = "";
					int versionCode = 0;
					try 
					{
						packageName = appContext.getPackageName();
						PackageInfo pinfo = appContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
						versionName = pinfo.versionName;
						versionCode = pinfo.versionCode;
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					
					// The ten fields are joined with hyphens. For example, brand B, release 13,
					// product P, the zeros, version 1.2, code 12, device D and package p give
					// "B-13-P-0x0-0-1.2-12-D-p".
					int height=0,width=0,density=0;
					
					//设置User-Agent
					String userAgent = String.format("%s-%s-%s-%dx%d-%d-%s-%d-%s-%s",
							Build.BRAND, Build.VERSION.RELEASE,
							Build.PRODUCT, height, width,
							density, versionName, versionCode,
							deviceId, packageName);
					
					// Makes up to RETRY_COUNT attempts. A status equal to "ok" in any case stores
					// the current time everywhere and ends the loop. Anything else, including
					// content that cannot be parsed, first sleeps RETRY_INTERVAL (30 seconds), so
					// three failures take at least 90 seconds.
					for (int i = 0; i < RETRY_COUNT; i++) 
					{
						Map<String,String> params = new HashMap<String,String>();
						params.put("devid",deviceId);
						params.put("ctype", "android");
						params.put("uuid",uuid);
						String content = NetworkUtils.getStringByPost(appContext, REPORT_URL, params, userAgent);
						try 
						{
							JSONObject jo = new JSONObject(content);
							String status = jo.optString("status");
							if ("ok".equalsIgnoreCase(status)) 
							{
								long time = System.currentTimeMillis();
								List<String> lstPName = PackageHelper.getPackageNameList(appContext, appContext.getPackageName());
								saveUuidUploadTimeToAll(appContext, lstPName, time);
								break;
							}
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
						SystemClock.sleep(RETRY_INTERVAL);
					}
				}

			};
			regUUIDThread.start();
		}
	}

	/**
	 * Unlike uploadUuidToServer, it always starts a thread, never checks the stored time, and
	 * makes one attempt with no retry.
	 */
	static final synchronized void registUUIDFromServer(final Context context) 
	{
		final Context appContext = context.getApplicationContext();
			Thread regUUIDThread = new Thread() 
			{
				@Override
				public void run() 
				{
					String deviceId = "";
					deviceId = UniqueDeviceId.getDeviceId(appContext);
					String packageName = "";
					String versionName = "";
					int versionCode = 0;
					try 
					{
						packageName = appContext.getPackageName();
						PackageInfo pinfo = appContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
						versionName = pinfo.versionName;
						versionCode = pinfo.versionCode;
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					
					int height=0,width=0,density=0;
					
					//设置User-Agent
					String userAgent = String.format("%s-%s-%s-%dx%d-%d-%s-%d-%s-%s",
							Build.BRAND, Build.VERSION.RELEASE,
							Build.PRODUCT, height, width,
							density, versionName, versionCode,
							deviceId, packageName);
					
					
					Map<String,String> params = new HashMap<String,String>();
					params.put("devid",deviceId);
					params.put("ctype", "android");
					String content = NetworkUtils.getStringByPost(appContext, REGIST_URL, params, userAgent);
					try 
					{
						JSONObject jo = new JSONObject(content);
						// optString gives "" when the key is absent, which fails isUUIDIllegal, so
						// nothing is saved.
						String uuid = jo.optString("uuid");
						if(!isUUIDIllegal(uuid))
						{
							long time = System.currentTimeMillis();
							List<String> lstPName = PackageHelper.getPackageNameList(appContext, appContext.getPackageName());
							// Saving the UUID together with the current time marks the new UUID as
							// already reported, so uploadUuidToServer will not send it again.
							saveUuidToAll(appContext,lstPName,uuid);
							saveUuidUploadTimeToAll(appContext, lstPName, time);
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
	
			};
			regUUIDThread.start();
	}

	/**
	 * Returns false only for exactly 64 hex characters whose device id, taken by
	 * MTUUIDGenerater.getDeviceIDFromUUID, equals GetUUID.getDeviceId(). Any other value, or any
	 * exception such as the one a null input raises in matcher, leaves the result true.
	 */
	static boolean isUUIDIllegal(String uuid) 
	{
		boolean result = true;
		try 
		{
			Pattern p = Pattern.compile(UUID_REGEX1);
			Matcher m = p.matcher(uuid);
			String devId = MTUUIDGenerater.getDeviceIDFromUUID(uuid);
			// The anchors make find act as a whole-string match, so a 63-character string fails
			// here.
			if (m.find() && devId != null && devId.equals(GetUUID.getDeviceId())) 
			{
				result = false;
			} 
			else 
			{
				result = true;
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}
}
