package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class UrlReplacer {
    /**
     * Static and shared by every caller of this class.
     */
    private static final Map<String, String> replacements = new HashMap<>();

    public static void removeReplacement(String key) {
        replacements.remove(key);
    }

    public static void addReplacement(String key, String value) {
        replacements.put(key, value);
    }

    public static boolean hasReplacement(String key) {
        return replacements.containsKey(key);
    }

    /**
     * Only the first matching key is applied, and HashMap order decides which one when several
     * match; every occurrence of that key is replaced.
     */
    public static String replaceUrl(String url) {
        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            if (url.contains(entry.getKey())) {
                url = url.replace(entry.getKey(), entry.getValue());
                break;
            }
        }
        return url;
    }
}
