/*
 * Stores one ReservationResult as JSON under a single key in the injected "reservation"
 * SharedPreferences, so getResult on this singleton returns whatever setResult last wrote.
 */
package com.sankuai.hotel.reservation;

import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.sankuai.meituan.model.Consts;
import com.sankuai.meituan.model.SharedPreferencesUtils;

@Singleton
public class CachedReservationInfo {

    private static String PREFERENCE_RESERVATION_RESULT = "result";

    private final SharedPreferences preferences;

    @Inject
    public CachedReservationInfo(@Named("reservation") SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public ReservationResult getResult() {
        // Returns null until a result has been stored; otherwise the stored string is parsed back
        // with the shared Gson instance.
        if (preferences.contains(PREFERENCE_RESERVATION_RESULT)) {
            return Consts.GSON.fromJson(preferences.getString(PREFERENCE_RESERVATION_RESULT, null),
                    ReservationResult.class);
        } else {
            return null;
        }
    }

    public void setResult(ReservationResult result) {
        SharedPreferences.Editor editor = preferences.edit();
        // Overwrites any earlier result, because every call uses the same key.
        editor.putString(PREFERENCE_RESERVATION_RESULT, Consts.GSON.toJson(result));
        SharedPreferencesUtils.apply(editor);
    }

}
