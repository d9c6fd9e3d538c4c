/*
 * Detects the Alipay secure-pay package and asks the remote service whether a newer build should
 * be downloaded. checkNewUpdate sends the installed version, or 1.0.0 when the package is missing,
 * through sendCheckNewUpdate and sendRequest. It returns the update URL only when the reply says
 * an update is needed.
 */
package com.sankuai.pay.business.alipay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用安全支付服务的帮助类
 */
public class MobileSecurePayHelper {

    private Context context;
    
    public MobileSecurePayHelper(Context context){
    	this.context = context;
    }

    /**
     * 检测安全支付服务是否安装
     *
     */
    public boolean isMobileSpExist() {
        PackageInfo packageInfo = checkMobileSp();
        return packageInfo != null;
    }

    /**
     * 检测服务是否已经安装
     *
     */
    public PackageInfo checkMobileSp() {
        PackageInfo packageInfo;
        try {
            PackageManager manager = context.getPackageManager();
            // Scans every installed package and matches the name ignoring case; any failure yields
            // null, the same result as not installed.
            List<PackageInfo> pkgList = manager.getInstalledPackages(0);
            for (PackageInfo aPkgList : pkgList) {
                packageInfo = aPkgList;
                if ("com.alipay.android.app".equalsIgnoreCase(packageInfo.packageName))
                    return packageInfo;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 查询服务最新版本
     *
     * @param packageInfo 正在运行的版本
     * @return 新版本下载地址
     * @throws org.json.JSONException
     */
    public String checkNewUpdate(PackageInfo packageInfo) throws JSONException {
        // 获取服务的最新版本信息
        JSONObject serviceUpdateInfo;
        if (packageInfo == null)
            serviceUpdateInfo = sendCheckNewUpdate("1.0.0");
        else
            serviceUpdateInfo = sendCheckNewUpdate(packageInfo.versionName);

        if (serviceUpdateInfo == null)
            return null;

        // getString throws JSONException when needUpdate or updateUrl is missing. The comparison
        // ignores case, so "TRUE" counts as well.
        if (serviceUpdateInfo.getString("needUpdate").equalsIgnoreCase("true")) {
            return serviceUpdateInfo.getString("updateUrl");
        }
        return null;
    }

    public JSONObject sendCheckNewUpdate(String versionName) throws JSONException {
        // Request body: action "update" plus a data object holding platform, version and partner.
        JSONObject objContent = new JSONObject();
        objContent.put("action", "update");
        JSONObject objData = new JSONObject();
        objData.put("platform", "android");
        objData.put("version", versionName);
        objData.put("partner", "");
        objContent.put("data", objData);

        return sendRequest(objContent.toString());
    }

    /**
     * 发送请求至远程服务器
     */
    public JSONObject sendRequest(String content) throws JSONException {
        NetworkManager nm = new NetworkManager(context);
        synchronized (nm) {
            String strResp = nm.sendAndWaitResponse(content, "https://" + "msp.alipay.com"
                    + "/x.htm");
            // A null response gives null, which checkNewUpdate treats as no update; a reply that
            // is not a JSON object throws JSONException.
            return strResp == null ? null : new JSONObject(strResp);
        }
    }

}
