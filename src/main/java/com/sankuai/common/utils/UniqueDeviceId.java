/*
 * Builds one identifier string for the device by trying telephony first and then the Utils
 * fallbacks; the result is never null.
 */
package com.sankuai.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class UniqueDeviceId {

    /**
     * The phone's device id, else the Android id, else the Wi-Fi MAC; "" when none can be read.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            // Reading the phone's id can throw SecurityException without the phone-state
            // permission; that case is treated like having no id.
            id = null;
        }
        if (TextUtils.isEmpty(id)) {
            id = Utils.getAndroidID(context);
        }
        if (TextUtils.isEmpty(id)) {
            id = Utils.getWiFiMac(context);
        }
        return id == null ? "" : id;
    }
}
