/*
 * Fills AppConfig.sUuid and AppEnvironment.uuid from GetUUID on a new thread, but only while sUuid
 * is empty. The method returns at once, so callers may read an empty value until the thread
 * finishes, and a failure is only logged.
 */
package com.sankuai.hotel.global;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.common.uuid.GetUUID;

import roboguice.util.Ln;

public class UuidProvider {

    public static synchronized void get(final Context context) {
        if (TextUtils.isEmpty(AppConfig.sUuid)) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        AppConfig.sUuid = GetUUID.getSingleInstance(context).getUUID();
                        AppEnvironment.uuid = AppConfig.sUuid;
                    } catch (Exception e) {
                        Ln.d("no uuid");
                    }
                }
            }).start();
        }
    }
}
