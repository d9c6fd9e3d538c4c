/*
 * Serves the identifier to other apps signed with the same key, through a content provider whose
 * authority is the package name plus ".UUIDprovider". The uuid path answers from local storage,
 * else queries each sibling's query path, else creates a value and saves it to all. The query path
 * only reads shared preferences, and update stores a pushed value or an upload time. getUri builds
 * the matching URIs for any package, so one app's provider can call another's.
 */
package com.sankuai.common.uuid;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class MTCommonDataProvider extends ContentProvider {

	public static final String SCHEME = "content://";
	public static final String AUTHORITY = ".UUIDprovider";
	public static final int TYPE_GET_UUID = 0;
	public static final int TYPE_QUERY_UUID = 1;
	public static final int TYPE_SAVE_UUID = 2;
	public static final int TYPE_SAVE_UPLOADTIME = 4;

	private static final UriMatcher mUriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	private Context appContext = null;
	private String thisPackageName = null;

	public static final Uri getUri(String packageName, int type) {

		String ext;
		switch (type) {
		case TYPE_GET_UUID:
			ext = "/uuid";
			break;
		case TYPE_QUERY_UUID:
			ext = "/query";
			break;
		case TYPE_SAVE_UUID:
			ext = "/save";
			break;
		case TYPE_SAVE_UPLOADTIME:
			ext = "/save_uploadtime";
			break;
		default:
			ext = "/query";
			break;
		}

		return Uri.parse(SCHEME + packageName + AUTHORITY + ext);
	}

	@Override
	public boolean onCreate() {
		// The matcher is static but its routes depend on this package name, which needs a context,
		// so they are registered here before any query or update arrives.
		appContext = getContext().getApplicationContext();
		GetUUID.init(appContext);
		thisPackageName = getContext().getPackageName();
		mUriMatcher.addURI(thisPackageName + AUTHORITY, "uuid",
				TYPE_GET_UUID);
		mUriMatcher.addURI(thisPackageName + AUTHORITY, "query",
				TYPE_QUERY_UUID);
		mUriMatcher.addURI(thisPackageName + AUTHORITY, "save",
				TYPE_SAVE_UUID);
		mUriMatcher.addURI(thisPackageName + AUTHORITY, "save_uploadtime",
				TYPE_SAVE_UPLOADTIME);

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		Cursor cursor = null;
		switch (mUriMatcher.match(uri)) {
		case TYPE_GET_UUID:
			try {
				String uuid = UUIDIOHelper.getUuidFromLocal(appContext);
				if (!TextUtils.isEmpty(uuid)) {
					cursor = createCursor(uuid);
					break;
				}
				List<String> lstPName = PackageHelper.getPackageNameList(appContext, thisPackageName);
				ContentResolver cr = appContext.getContentResolver();
				Uri tempUri = null;
				// Stops at the first sibling whose provider returns a row and returns that
				// sibling's cursor as is; each sibling without a row resets the stored upload time
				// to 0.
				for (String pkgName : lstPName) {
					tempUri = getUri(pkgName, MTCommonDataProvider.TYPE_QUERY_UUID);
					cursor = cr.query(tempUri, null, null, null, null);
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						uuid = cursor.getString(0);
						break;
					} else {
						UUIDIOHelper.saveUuidUploadTimeToSharedpref(appContext, 0);
					}
				}
				// Also reached when there are no siblings and cursor is still null; the new value
				// is returned to the caller and pushed to every sibling.
				if (cursor == null || cursor.getCount() <= 0) {
					uuid = UUIDCreater.createUUID(appContext);
					cursor = createCursor(uuid);
					UUIDIOHelper.saveUuidToAll(appContext, lstPName, uuid);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
			break;
		case TYPE_QUERY_UUID:
			String uuidFromSharedpref = UUIDIOHelper
					.getUuidFromSharedpref(appContext);
			if (!TextUtils.isEmpty(uuidFromSharedpref)) {
				cursor = createCursor(uuidFromSharedpref);
			}
			break;
		default:
			// The save paths are not valid for query and land here too.
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		// Returns 1 only when something was stored, 0 for an empty uuid; unknown or query URIs
		// throw.
		int return_code =     0;        //未保存数据
		switch (mUriMatcher.match(uri)) {
		case TYPE_SAVE_UUID:
			String uuid = values.getAsString("uuid");
			if (!TextUtils.isEmpty(uuid)) {
				UUIDIOHelper.saveUuidToSharedpref(appContext, uuid);
				return_code = 1;    //已保存数据
			}
			break;
		case TYPE_SAVE_UPLOADTIME:
			long time = values.getAsLong("time");
			UUIDIOHelper.saveUuidUploadTimeToSharedpref(appContext, time);
			return_code = 1;        //已保存数据
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		return return_code;
	}

	/**
	 * Builds a one-column, one-row cursor with column "uuid"; readers take index 0, as the sibling
	 * loop above does.
	 */
	private Cursor createCursor(String content) {
		final String uuid = "uuid";
		String[] table = { uuid };

		MatrixCursor mCursor = new MatrixCursor(table);
		Object[] o = new Object[] { content };
		mCursor.addRow(o);

		return mCursor;
	}

}
