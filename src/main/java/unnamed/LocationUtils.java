/*
 * Static helpers for comparing fixes, measuring distance and parsing "lat,lng" text.
 */
package unnamed;

import android.location.Location;
import android.text.TextUtils;

public final class LocationUtils {
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        // A missing current best is always beaten, even by a null location.
        if(currentBestLocation == null) {
            return true;
        }

        if(location == null) {
            return false;
        }

        // A "Gears" best is replaced by any baidu, network or gps fix whatever their accuracies.
        if(TextUtils.equals("Gears", currentBestLocation.getProvider())
                && (TextUtils.equals("baidu", location.getProvider())
                || TextUtils.equals("network", location.getProvider())
                || TextUtils.equals("gps", location.getProvider()))) {
            return true;
        }

        // A smaller accuracy radius wins, but the difference is truncated: 20.5 against 21.0 gives
        // (int) -0.5 = 0, so the new fix must be at least 1 m tighter to count as better.
        return (int) (location.getAccuracy() - currentBestLocation.getAccuracy()) < 0;
    }

    // distance in meters between two lat,lng points
    public static float getDistance(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    // "lat,lng" as {lat, lng}; null when the text is not two numbers
    public static Double[] parseLatLng(String latlng) {
        // "31.2, 121.5" gives {31.2, 121.5} after trimming; one or three parts return null, and a
        // null argument throws.
        String[] parts = latlng.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new Double[]{Double.valueOf(parts[0].trim()), Double.valueOf(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
