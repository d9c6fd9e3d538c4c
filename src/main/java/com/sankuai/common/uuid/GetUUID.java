/*
 * Produces this app's identifier through a lazily created, process-wide singleton. getUUID reads a
 * locally stored value first. Only when that is empty does it look at other installed packages
 * with the same signature, pick one by priority, read from it, create a new value if needed, and
 * write the result to every such package. Any non-empty result is passed to uploadUuidToServer.
 */
package com.sankuai.common.uuid;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.common.utils.UniqueDeviceId;

import java.util.List;

public class GetUUID {
	private Context mContext;
	private static GetUUID getUuid = null;
	private static String errInfo;
	private static String deviceId;
	
	/**
	 * Fills the static device id; both the constructor and the content provider's onCreate call
	 * it, so the value is set once either side starts.
	 */
	static void init(Context context) {
		deviceId = UniqueDeviceId.getDeviceId(context);
	}

	static String getDeviceId(){
		return deviceId;
	}
	
	public static void setErrInfo(String errInfo){
		GetUUID.errInfo = errInfo;
	}
	
	public static String getErrInfo(){
		return errInfo;
	}
	
	private GetUUID(Context context){
		this.mContext = context;
		init(context);
	}
	
	/**
	 * Synchronized so two threads cannot both see null and build two instances; the application
	 * context is kept, so a passed activity is not held.
	 */
	public static synchronized GetUUID getSingleInstance(Context context) {
		if (getUuid == null) {
			getUuid = new GetUUID(context.getApplicationContext());
		}
		return getUuid;
	}
	
	public String getUUID() {
		String uuid = null;
		try {
			uuid = UUIDIOHelper.getUuidFromLocal(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(TextUtils.isEmpty(uuid)){
			List<String> lstPName = PackageHelper.getPackageNameList(mContext, mContext.getPackageName());
			String pkgName = PackageHelper.getPriority(mContext, lstPName);
			uuid = UUIDIOHelper.getUuidFromPackage(mContext, pkgName);
			// An illegal value from the chosen package is blanked, and the blank is written to all
			// sibling packages before a fresh value is created below.
			if(UUIDIOHelper.isUUIDIllegal(uuid)){
				uuid = "";
				UUIDIOHelper.saveUuidToAll(mContext, lstPName, uuid);
			}
			if(TextUtils.isEmpty(uuid)){
				uuid = UUIDCreater.createUUID(mContext);
			}
			UUIDIOHelper.saveUuidToAll(mContext, lstPName, uuid);
		}
		if (!TextUtils.isEmpty(uuid)) {  
			UUIDIOHelper.uploadUuidToServer(mContext, uuid);  
		} 
		return uuid;
	}
	
}
