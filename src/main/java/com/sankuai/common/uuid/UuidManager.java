/*
 * Resolves this device's uuid through a process-wide singleton built on the application context.
 * resolveUuid first asks UuidManager2 for a stored value; if that is empty it looks up the uuid
 * held by the highest-priority app sharing this app's signature, discards it when UuidManager2
 * flags it invalid, generates a new one if still empty, and writes the result to every matching
 * app. A non-empty result is then reported.
 */
package com.sankuai.common.uuid;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.common.utils.UniqueDeviceId;

import java.util.List;

public final class UuidManager {
    
    private Context context;
    private static UuidManager instance;
    private static String cachedUuid;
    private static String customUuid;
    
    private UuidManager(Context context) {
        this.context = context;
        // cachedUuid is static, so building the instance overwrites whatever loadCachedUuid stored
        // earlier.
        cachedUuid = UniqueDeviceId.getDeviceId(this.context);
    }
    
    static String getCachedUuid() {
        return cachedUuid;
    }

    static void loadCachedUuid(Context context) {
        cachedUuid = UniqueDeviceId.getDeviceId(context);
    }
    
    public static void setCustomUuid(String uuid) {
        customUuid = uuid;
    }
    
    public static synchronized UuidManager getInstance(Context context) {
        if (instance == null) {
            instance = new UuidManager(context.getApplicationContext());
        }
        return instance;
    }
    
    public final String resolveUuid() {
        String uuid = null;
        try {
            uuid = UuidManager2.getUuid(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(uuid)) {
            List<String> signedPackages = PackageScanner.findSignedPackages(context, context.getPackageName());
            String priorityPackage = PackageScanner.findPriorityPackage(context, signedPackages);
            uuid = UuidManager2.queryUuid(context, priorityPackage);
            // An invalid uuid is first cleared in every signed package before a replacement is
            // generated and written to them.
            if (UuidManager2.isInvalidUuid(uuid)) {
                uuid = "";
                UuidManager2.updateUuid(context, signedPackages, "");
            }
            if (TextUtils.isEmpty(uuid)) {
                uuid = UuidGenerator.generateUuid(context);
            }
            UuidManager2.updateUuid(context, signedPackages, uuid);
        }
        if (!TextUtils.isEmpty(uuid)) {
            UuidManager2.startReport(context, uuid);
        }
        return uuid;
    }
}
