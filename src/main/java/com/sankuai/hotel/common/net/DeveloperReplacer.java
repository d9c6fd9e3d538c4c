/*
 * Process-wide table of URL fragments and their replacements, edited by add and remove and applied
 * by replace; add on an existing key overwrites its value.
 */
package com.sankuai.hotel.common.net;

import java.util.HashMap;
import java.util.Map;

public final class DeveloperReplacer {
    /**
     * Static and shared by every caller of this class.
     */
    private static final Map<String, String> replacements = new HashMap<>();

    public static void remove(String key) {
        replacements.remove(key);
    }

    public static void add(String key, String value) {
        replacements.put(key, value);
    }

    public static boolean contain(String key) {
        return replacements.containsKey(key);
    }

    /**
     * Only the first matching key is applied, and HashMap order decides which one when several
     * match; every occurrence of that key is replaced.
     */
    public static String replace(String url) {
        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            if (url.contains(entry.getKey())) {
                url = url.replace(entry.getKey(), entry.getValue());
                break;
            }
        }
        return url;
    }
}
