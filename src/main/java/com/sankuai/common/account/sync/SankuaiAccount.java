/*
 * Keeps one user-info string the same in every installed app whose signing certificates equal this
 * app's own. It does this by calling each such app's SankuaiAccountProvider through the
 * ContentResolver. getPackageListWithSameSignatures finds the peer packages, and this package is
 * always among them because its signatures match themselves. getUri builds the update, delete or
 * query URI for each peer. syncLogin pushes a value to all peers, syncLogout deletes it in all
 * peers, and syncAccount reconciles the caller's value, this app's stored value and the peers'
 * values, preferring the peer with the highest "uuid_priority" meta-data.
 */
package com.sankuai.common.account.sync;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * setAppUserFile(设置用户信息到APP指定的文件中)
 * syncLogin(登录时将数据同步到相同签名列表中的APP)
 */
public class SankuaiAccount {

	private Context mContext;
	/**
	 * Process-wide singleton: the Context passed on the first getInstance call is kept, and
	 * Context arguments on later calls are ignored.
	 */
	private static SankuaiAccount instance = null;

	/**
	 * Meta-data key read from each peer's manifest; a missing key or no meta-data bundle gives
	 * priority 0.
	 */
	private static final String KEY_PRIORITY = "uuid_priority";

	public static synchronized SankuaiAccount getInstance(Context context) {
		if (instance == null) {
			instance = new SankuaiAccount(context);
		}
		return instance;
	}

	/**
	 * Lets the host app expose its own account storage to syncAccount: getAccountInfo reads it,
	 * and setAccountInfo receives a value found in this app's file or in a peer.
	 */
	public interface SynCallback {
		String getAccountInfo();

		void setAccountInfo(String acountinfo);
	}

	private SankuaiAccount(Context context) {
		this.mContext = context;
	}

	/**
	 * Each peer's failure is caught and printed so one unreachable provider does not stop the
	 * rest. This app also receives the update, because it is in the list.
	 */
	public void syncLogin(String userInfoJson) {
		List<String> pnames = this.getPackageListWithSameSignatures();

		for (String name : pnames) {
			Uri uri = SankuaiAccountProvider.getUri(name,
					SankuaiAccountProvider.TYPE_UPDATE);
			try {
				ContentValues values = new ContentValues();
				values.put(SankuaiAccountProvider.KEY_USER, userInfoJson);
				mContext.getContentResolver().update(uri, values, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks every peer's provider, this app's included, to delete its user file; each provider then
	 * runs its onSyncLogout hook.
	 */
	public void syncLogout() {
		List<String> pnames = this.getPackageListWithSameSignatures();

		for (String name : pnames) {
			Uri uri = SankuaiAccountProvider.getUri(name,
					SankuaiAccountProvider.TYPE_DELETE);
			try {
				mContext.getContentResolver().delete(uri, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Decision table: caller set and local file empty gives copy to file; caller empty and file
	 * set gives file value to caller; both empty takes the best peer value, stores it locally and
	 * hands it to the caller. When both are set nothing changes, even if they differ.
	 */
	public void syncAccount(SynCallback callback) {
		if (callback == null) {
			return;
		}
		String account = callback.getAccountInfo();
		String localaccount = getAppUserFile(mContext.getPackageName());
		if (!TextUtils.isEmpty(account)) {
			// 如果返回的不为空，并且原来本地为空，则填充
			if (TextUtils.isEmpty(localaccount)) {
				// 本地为空则填充本地文件
				setAppUserFile(mContext.getPackageName(), account);
			}
		} else {
			// 返回为空并且本地不为空的情况，先取值再填充回去
			if (!TextUtils.isEmpty(localaccount)) {
				callback.setAccountInfo(localaccount);
			} else {
				// 返回为空并且本地为空的情况，先从其他apk取值，再填充回去
				String userinfo = getAccountInfoFromOtherApps();
				if (!TextUtils.isEmpty(userinfo)) {
					// 同时设置到本地
					setAppUserFile(mContext.getPackageName(), userinfo);
					callback.setAccountInfo(userinfo);
				}
			}
		}

	}

	/**
	 * Example: peer A (priority 1.0) and peer B (priority 2.0) both hold a value, so B's is
	 * returned. Because the test is >=, ties go to the later package in the list, and a priority-0
	 * peer still beats the initial empty value. Returns "" when no peer has a non-empty value.
	 */
	private String getAccountInfoFromOtherApps() {
		String user = "";
		float priority = 0;
		List<String> pnames = this.getPackageListWithSameSignatures();
		String newuser = "";
		float newpri = 0;
		for (String pname : pnames) {
			newuser = getAppUserFile(pname);
			if (!TextUtils.isEmpty(newuser)) {
				newpri = getAppPriority(pname);
				if (newpri >= priority) {
					priority = newpri;
					user = newuser;
				}
			}
		}
		return user;
	}

	/**
	 * Reads the signatures of every installed package, so the cost grows with the number of
	 * installed apps. Packages whose signatures cannot be read give null and are skipped.
	 */
	private List<String> getPackageListWithSameSignatures() {
		List<String> list = new ArrayList<String>();
		PackageManager pm = mContext.getPackageManager();
		Signature[] thissignatures = getSignatures(pm, mContext.getPackageName());
		List<PackageInfo> plist = pm.getInstalledPackages(0);
		for (PackageInfo pi : plist) {
			String pname = pi.packageName;
			Signature[] signatures = getSignatures(pm, pname);
			if (isSignaturesSame(thissignatures, signatures)) {
				list.add(pname);
			}
		}
		return list;
	}

	/**
	 * Returns null when the lookup throws; isSignaturesSame treats null as no match.
	 */
	private Signature[] getSignatures(PackageManager pm, String pname) {
		Signature[] signatures = null;
		try {
			PackageInfo pi = pm
					.getPackageInfo(pname, PackageManager.GET_SIGNATURES);
			signatures = pi.signatures;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signatures;
	}

	/**
	 * Compares as sets, so order and duplicates don't matter: {X,Y} equals {Y,X}, but {X} does not
	 * equal {X,Y}.
	 */
	private boolean isSignaturesSame(Signature[] s1, Signature[] s2) {
		if (s1 == null || s2 == null) {
			return false;
		}
		HashSet<Signature> set1 = new HashSet<Signature>();
		for (Signature sig : s1) {
			set1.add(sig);
		}
		HashSet<Signature> set2 = new HashSet<Signature>();
		for (Signature sig : s2) {
			set2.add(sig);
		}
		return set1.equals(set2);
	}

	/**
	 * An empty value returns before the provider is called, so this cannot clear a file; clearing
	 * goes through syncLogout's delete.
	 */
	public void setAppUserFile(String packageName, String userinfo) {
		if (TextUtils.isEmpty(userinfo)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(SankuaiAccountProvider.KEY_USER, userinfo);
		Uri uri = SankuaiAccountProvider.getUri(packageName,
				SankuaiAccountProvider.TYPE_UPDATE);
		try {
			mContext.getContentResolver().update(uri, values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" when the provider gives no cursor. Otherwise it reads the "user" column of the
	 * first row, which the shown provider fills with the stored file content or "".
	 */
	public String getAppUserFile(String packageName) {
		Uri uri = SankuaiAccountProvider.getUri(packageName,
				SankuaiAccountProvider.TYPE_QUERY);
		Cursor cursor = mContext.getContentResolver().query(uri, null, null, null,
				null);
		String user = "";
		if (cursor != null) {
			try {
				cursor.moveToNext();
				user = cursor.getString(cursor
						.getColumnIndex(SankuaiAccountProvider.KEY_USER));
			} finally {
				cursor.close();
			}
		}
		return user;
	}

	/**
	 * Any lookup failure is printed and gives 0, the lowest priority.
	 */
	private float getAppPriority(String packageName) {
		try {
			ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(
					packageName, PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (bundle != null) {
				return bundle.getFloat(KEY_PRIORITY);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;

	}
}
