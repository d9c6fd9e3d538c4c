/*
 * Creates a new uuid through MTUUIDGenerater, and when that throws or yields empty, starts
 * UuidManager2 registration and returns that empty or null value.
 */
package com.sankuai.common.uuid;

import android.content.Context;
import android.text.TextUtils;

final class UuidGenerator {
    
    static final String generateUuid(Context context) {
        String uuid = null;
        try {
            uuid = MTUUIDGenerater.createUUID(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(uuid)) {
            UuidManager2.startRegister(context);
        }
        return uuid;
    }
    
}
