/*
 * Rewrites image URLs that contain a "/w.h/" placeholder segment. getHD and getDefault substitute
 * one of two fixed segments, then append ".webp" on API level 14 and above. The share helpers
 * either strip the placeholder or insert the default segment.
 */
package com.sankuai.hotel.common.utils;

import android.os.Build;
import android.text.TextUtils;

public class ImageQuality {
    private static final String HEIGHT = "/440.267/";
    private static final String DEFAULT = "/200.120/";

    public static String getHD(String url) {
        String new_url = url.replace("/w.h/", HEIGHT);
        if (supportWebP()) {
            new_url = convert2WebP(new_url);
        }
        return new_url;
    }

    public static String getDefault(String url) {
        String new_url = url.replace("/w.h/", DEFAULT);
        if (supportWebP()) {
            new_url = convert2WebP(new_url);
        }
        return new_url;
    }

    public static boolean supportWebP() {
        final int supportOsVersion = 14;
        return Build.VERSION.SDK_INT >= supportOsVersion;
    }

    public static String convert2WebP(String url) {
        // "a.jpg" becomes "a.jpg.webp"; "A.WEBP" is left unchanged because the check ignores case,
        // and a null or empty url is returned as is.
        if (!TextUtils.isEmpty(url) && !url.toLowerCase().endsWith(".webp")) {
            return url + ".webp";
        } else {
            return url;
        }
    }

    /**
     * "x/w.h/a.jpg" becomes "x/a.jpg", and no WebP suffix is added.
     */
    public static String getShareUrl(String url) {
        return TextUtils.isEmpty(url) ? "" : url.replace("/w.h/", "/");
    }

    public static String getWeixinShareUrl(String url) {
        // "x/deal/a.jpg" becomes "x/200.120/deal/a.jpg", and getDefault then adds ".webp" where
        // supported.
        return getDefault(url.replace("/deal/", "/200.120/deal/"));
    }
}
