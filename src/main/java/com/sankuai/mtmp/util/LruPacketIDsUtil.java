/*
 * Keeps a bounded, insertion-ordered set of notification ids in memory and mirrors it as a
 * comma-joined string in preferences. init loads the set, contains checks it, and addPacketID
 * updates and saves it. Every public method locks the class, because the set is static and shared.
 */
package com.sankuai.mtmp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * Remembers the ids of the last MAX_SIZE notifications, oldest dropped first, in the "push"
 * preferences, so a redelivered notification is recognised after a restart too.
 */
public class LruPacketIDsUtil {
    private static final int MAX_SIZE = 100;
    private static final String KEY = "lru_packet_ids";

    private static final LinkedHashSet<String> ids = new LinkedHashSet<String>();

    public static synchronized void init(Context context) {
        // Clearing first lets a second init replace the set rather than merge into stale ids.
        ids.clear();
        String saved = prefs(context).getString(KEY, "");
        if (!TextUtils.isEmpty(saved)) {
            ids.addAll(Arrays.asList(TextUtils.split(saved, ",")));
        }
    }

    public static synchronized boolean contains(String packetID) {
        return ids.contains(packetID);
    }

    public static synchronized void addPacketID(Context context, String packetID) {
        if (TextUtils.isEmpty(packetID)) {
            return;
        }
        // Removing and then adding moves a repeated id to the newest end, so an id seen again is
        // not the next one dropped.
        ids.remove(packetID);
        ids.add(packetID);
        // The iterator starts at the oldest id; with 100 ids held, adding a 101st drops exactly
        // that one.
        while (ids.size() > MAX_SIZE) {
            ids.remove(ids.iterator().next());
        }
        PreferencesUtil.apply(prefs(context).edit().putString(KEY, TextUtils.join(",", ids)));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push", Context.MODE_PRIVATE);
    }
}
