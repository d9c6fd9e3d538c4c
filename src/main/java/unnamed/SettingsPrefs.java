/*
 * Process-wide holder of the "settings" SharedPreferences file that stores the pay_success_notify
 * flag; it is created on the first getInstance call and reused after that.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsPrefs {
    private static SettingsPrefs instance;
    private SharedPreferences prefs;

    private SettingsPrefs(Context context) {
        this.prefs = context.getSharedPreferences("settings", 0);
    }

    public static synchronized SettingsPrefs getInstance(Context context) {
        SettingsPrefs settingsPrefs;
        synchronized (SettingsPrefs.class) {
            // Only the first caller's context opens the preferences; later contexts are ignored.
            if (instance == null) {
                instance = new SettingsPrefs(context);
            }
            settingsPrefs = instance;
        }
        return settingsPrefs;
    }

    public final void setPaySuccessNotify(boolean notify) {
        // commit writes synchronously, and its boolean result is not checked.
        this.prefs.edit().putBoolean("pay_success_notify", notify).commit();
    }

    public final boolean isPaySuccessNotify() {
        return this.prefs.getBoolean("pay_success_notify", false);
    }
}
