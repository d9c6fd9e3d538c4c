package com.tencent.mm.sdk.platformtools;

import android.util.Log;

/** Stand-in for the WeChat SDK's log helper. */
public final class c {
    private c() {
    }

    public static void a(String tag, String msg) {
        Log.e(tag, msg);
    }
}
