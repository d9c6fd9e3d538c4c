/*
 * Network helpers that resolve a host name to an IP string and classify the active connection into
 * one of the NETWORK_* codes, with mobile links split by TelephonyManager subtype.
 */
package com.sankuai.hotel.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.InetAddress;

import roboguice.util.Ln;

public class NetUtils {
    public final static int NETWORK_UNKNOWN = -1;
    // 当前无网络环境
    public final static int NETWORK_NONE = 0;
    // WIFI
    public final static int NETWORK_WIFI = 1;
    // 2G网络环境
    public final static int NETWORK_2G = 3;
    // 3G or 4G 网络环境
    public final static int NETWORK_3G4G = 4;

    public final static int NETWORK_MOBILE = 2;

    /**
     * 通过域名获取IP
     */
    public static String getHostAddress(String strHostName) {
        // Returns an empty string, never null, for empty input or a failed lookup, and the
        // exception is only logged. getByName may block on a DNS lookup, so callers should stay
        // off the main thread.
        String strResult = "";
        if (TextUtils.isEmpty(strHostName)) {
            return strResult;
        }
        InetAddress addr = null;
        try {
            addr = InetAddress.getByName(strHostName);
        } catch (Exception e) {
            Ln.d(e);
        }
        if (addr == null) {
            return strResult;
        }
        strResult = addr.getHostAddress();
        return strResult;
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        int type = NETWORK_UNKNOWN;
        // No active network, or one that is not available, gives NETWORK_NONE. Type names are
        // lowercased before comparison, so WIFI and wifi both match; a name that is neither wifi
        // nor mobile keeps NETWORK_UNKNOWN.
        if (info == null || !info.isAvailable()) {
            // 没有网络
            type = NETWORK_NONE;
        } else if (TextUtils.equals(info.getTypeName().toLowerCase(), "wifi")) {
            // wifi
            type = NETWORK_WIFI;
        } else if (TextUtils.equals(info.getTypeName().toLowerCase(), "mobile")) {
            // mobile
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int netType = mTelephonyManager.getNetworkType();
            // Only GPRS, EDGE and CDMA map to NETWORK_2G, and an unknown subtype maps to
            // NETWORK_UNKNOWN; every other subtype, for example NETWORK_TYPE_LTE, falls to the
            // default and gives NETWORK_3G4G.
            switch (netType) {
                case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    type = NETWORK_2G;
                    break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    type = NETWORK_UNKNOWN;
                    break;
                default:
                    type = NETWORK_3G4G;
                    // 其他type 统一认为是 3G/4G 网络环境
                    break;
            }
        }
        return type;
    }

}
