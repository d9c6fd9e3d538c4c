/*
 * Finds the other installed packages that share this app's signing certificates and chooses which
 * of them is the source of the identifier. getPackageNameList scans every installed package and
 * keeps those whose signature set equals this package's. getPriority then compares an optional
 * float meta-data value across them. Failures are printed and swallowed, so callers get an empty
 * list or the current package name instead of an exception.
 */
package com.sankuai.common.uuid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class PackageHelper {
	private static final String UUID_PRIORITY = "uuid_priority";

	/**
	 * Starts from this package and its own priority (0 if absent); a sibling wins with a higher
	 * value, or on a tie with a name that sorts later. E.g. self 1.0, a.x 2.0, b.y 2.0 gives b.y.
	 * Siblings without the key are never chosen, and an exception mid-loop returns the best found
	 * so far.
	 */
	static String getPriority(Context context, List<String> lstPName){
		String resultPName = context.getPackageName();
		float previousPriority = 0;
		Bundle data = null;
		if(lstPName.size() > 0){
			try {
			    PackageManager packageManager = context.getPackageManager();			
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(resultPName,
						PackageManager.GET_META_DATA);
				data = applicationInfo.metaData;
				if(data != null && data.containsKey(UUID_PRIORITY)){
					previousPriority = data.getFloat(UUID_PRIORITY);
				}
				float currentPriority = 0;
				for(String pName: lstPName){
					applicationInfo = packageManager.getApplicationInfo(pName, PackageManager.GET_META_DATA);
					data = applicationInfo.metaData;
					if(data != null && data.containsKey(UUID_PRIORITY)){
						currentPriority = data.getFloat(UUID_PRIORITY);
						if(currentPriority > previousPriority){
							resultPName = pName;
							previousPriority = currentPriority;
						}else if(currentPriority == previousPriority){
							if(pName.compareTo(resultPName) > 0){
								resultPName = pName;
								previousPriority = currentPriority;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
		return resultPName;
	}

	//判断两个签名是否相同(使用签名的哈希集合来进行判断)
	static boolean isSignaturesSame(Signature[] signatures1, Signature[] signatures2) {
		// Order and duplicates are ignored because both arrays become sets; either array null
		// gives false.
		boolean result = false;
		if (signatures1 == null || signatures2 == null) {
			return result;
		}
		HashSet<Signature> signaturesSet1 = new HashSet<Signature>();
		for (Signature signature : signatures1) {
			signaturesSet1.add(signature);
		}
		HashSet<Signature> signaturesSet2 = new HashSet<Signature>();
		for (Signature signature : signatures2) {
			signaturesSet2.add(signature);
		}
		result = signaturesSet1.equals(signaturesSet2);
		return result;
	}

	/**
	 * 获取所有与本app签名相同的包名列表
	 * @param context
	 * @return
	 */
	static List<String> getPackageNameList(Context context, String thisPkgName) {
		List<String> lstPkgName = new ArrayList<String>();
		try {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> packageinfos = pm.getInstalledPackages(0);
			Signature[] mySigs = getSignature(pm, thisPkgName);
			Signature[] curSigs;
			String curPkgName;
			for (PackageInfo packageinfo : packageinfos) {				
				curPkgName = packageinfo.packageName;
				// The current package is excluded, so the list holds only siblings; a package
				// whose signatures cannot be read is left out, because a null array never matches.
				if(!TextUtils.equals(curPkgName, thisPkgName)){
					curSigs = getSignature(pm, curPkgName);
					if (isSignaturesSame(mySigs, curSigs)) {
						lstPkgName.add(curPkgName);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lstPkgName;
	}

	//获取应用程序的签名
	static Signature[] getSignature(PackageManager pm, String curPkgName){
		Signature[] sigs = null;
		try {
			PackageInfo packageInfo = pm.getPackageInfo(curPkgName, PackageManager.GET_SIGNATURES);
			sigs = packageInfo.signatures;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sigs;
	}

}
