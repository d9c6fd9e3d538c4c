/*
 * Starts a background UUID fetch when AppEnvironment.uuid is still empty.
 */
package com.sankuai.hotel.global;

import android.content.Context;
import android.text.TextUtils;

public final class UuidInitializer {
    public synchronized static void initUuid(Context context) {
        // The lock covers only this check. The fetch runs on a new thread, so calls made before it
        // finishes can start more threads.
        if (TextUtils.isEmpty(AppEnvironment.uuid)) {
            new Thread(new UuidFetchTask(context)).start();
        }
    }
}
