/*
 * Stores the uuid and the time it was last uploaded in the private "share_uuid" preferences.
 * getInstance keeps the first context it is given, and each setter writes synchronously with
 * commit.
 */
package com.sankuai.common.uuid;

import android.content.Context;
import android.content.SharedPreferences;

final class UuidPreferences {

    private static UuidPreferences instance;
    private SharedPreferences prefs;

    private UuidPreferences(Context context) {
        prefs = context.getSharedPreferences("share_uuid", Context.MODE_PRIVATE);
    }

    static UuidPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new UuidPreferences(context);
        }
        return instance;
    }

    final String getUuid() {
        return prefs.getString("uuid", "");
    }

    final void setUploadTime(long time) {
        prefs.edit().putLong("uuid_upload_time", time).commit();
    }

    final void setUuid(String uuid) {
        prefs.edit().putString("uuid", uuid).commit();
    }

    final long getUploadTime() {
        // Returns -1 when no upload time has been stored yet.
        return prefs.getLong("uuid_upload_time", -1);
    }

}
