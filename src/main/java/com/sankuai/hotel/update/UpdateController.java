/*
 * Keeps update-check state in the injected "update" SharedPreferences: the time of the last check,
 * and the last VersionCombo as Gson JSON. existNewVersion reads that JSON back and compares its
 * version against the running build. store must have run before existNewVersion can report
 * anything.
 */
package com.sankuai.hotel.update;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.meituan.model.AiHotelGsonProvider;

public class UpdateController {

    private SharedPreferences preferences;

    private final Gson gson = AiHotelGsonProvider.getInstance().get();

    @Inject
    public UpdateController(@Named("update") SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void storeLastTime() {
        preferences.edit().putLong("time", System.currentTimeMillis()).commit();
    }

    public long getLastTime() {
        // Returns 0 until storeLastTime has run once.
        return preferences.getLong("time", 0L);
    }

    public void store(VersionCombo combo) {
        preferences.edit().putString("versioncombo", gson.toJson(combo)).commit();
    }

    public boolean existNewVersion() {
        String data = preferences.getString("versioncombo", "");
        if (!TextUtils.isEmpty(data)) {
            // Parses the JSON that store wrote; isValid rejects a combo whose versionInfo was
            // null.
            VersionCombo combo = gson.fromJson(data, VersionCombo.class);
            if (combo.isValid()) {
                int newVersion = combo.getVersionInfo().getCurrentVersion();
                // Example: stored currentVersion 120 against sVersionCode 118 gives true; an equal
                // or lower value gives false.
                if (newVersion > AppConfig.sVersionCode) {
                    return true;
                }
            }
        }
        return false;
    }
}
