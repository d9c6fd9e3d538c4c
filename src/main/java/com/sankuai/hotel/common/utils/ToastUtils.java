/*
 * Short toast helpers; all three methods behave identically and show nothing when the context is
 * null.
 */
package com.sankuai.hotel.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * ARGB colour values, each with a fully opaque alpha byte of 0xff.
     */
    public static final int holoBlueLight = 0xff33b5e5;
    public static final int holoGreenLight = 0xff99cc00;
    public static final int holoRedLight = 0xffff4444;

    public static void showWarning(Context activity, CharSequence str) {
        if (null != activity) {
        	Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showTips(Context activity, CharSequence str) {
        if (null != activity) {
        	Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showConfirm(Context activity, CharSequence str) {
        if (null != activity) {
        	Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
        }
    }
}
