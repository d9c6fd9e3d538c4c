/*
 * Parses "lat,lng" text, computes great-circle distance in meters to a Location, and formats
 * distances as kilometer labels. 2.1474836E9F means unknown: both distance methods return it for
 * missing or unparsable input, isValidDistance rejects it, and formatDistance then gives an empty
 * string.
 */
package unnamed;

import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

public final class GeoUtils {
    private static double toRadians(double angleInDegrees) {
        return Math.PI * angleInDegrees / 180;
    }

    // great-circle distance in meters; 2.1474836E9F marks an unknown distance
    public static float distanceMeters(double lat, double lng, Location location) {
        if (location == null || !isValidCoordinate(lat, lng)) {
            return 2.1474836E9F;
        } else {
            Location locationY = new Location(LocationManager.GPS_PROVIDER);
            locationY.setLatitude(lat);
            locationY.setLongitude(lng);

            double a = toRadians(location.getLatitude()) - toRadians(locationY.getLatitude());
            double b = toRadians(location.getLongitude()) - toRadians(locationY.getLongitude());

            // Haversine central angle 2·asin(√(sin²(Δlat/2) + cos lat1·cos lat2·sin²(Δlng/2))),
            // scaled by 6378137 as the sphere radius in meters.
            return (float) (Math.round(2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(toRadians(location.getLatitude())) * Math.cos(toRadians(locationY.getLatitude())) * Math.pow(Math.sin(b / 2), 2))) * 6378137 * 10000) / 10000);

        }
    }

    public static float distanceFromString(String latlng, Location location) {
        Double latLng[] = parseLatLng(latlng);

        return latLng == null ? 2.1474836E9F : distanceMeters(latLng[0], latLng[1], location);
    }

    private static boolean isValidCoordinate(double lat, double lng) {
        // only (0, 0) is treated as a missing position
        if (lat == 0 && lng == 0) {
            return false;
        } else {
            return true;
        }

    }

    // if a distance value is correct.
    public static boolean isValidDistance(float distance) {
        // Valid means from 0 up to, but not including, 2000000 meters. For example, 500 passes,
        // while 2000000 and the sentinel fail.
        if (distance < 0 || distance >= 2000000 || distance == 2.1474836E9F) {
            return false;
        }

        return true;
    }

    // if a location( longitude , latitude ) value is correct.
    public static boolean isValidLocation(String latlng) {
        Double latLng[] = parseLatLng(latlng);

        return latLng != null && isValidCoordinate(latLng[0], latLng[1]);
    }

    /**
     * Splits on commas and uses only the first two parts. Empty text, fewer than two parts or a
     * non-numeric part gives null; the last case also prints the stack trace.
     */
    public static Double[] parseLatLng(String latlng) {
        Double latLng[] = null;

        if (!TextUtils.isEmpty(latlng)) {
            String latlngArr[] = latlng.split(",");

            if (latlngArr.length >= 2) {
                try {
                    double lat = Double.valueOf(latlngArr[0]);
                    double lng = Double.valueOf(latlngArr[1]);
                    latLng = new Double[]{lat, lng};
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return latLng;
    }

    // Format distance meters to string value.
    public static String formatDistance(float distance) {
        String distanceText = "";

        if (isValidDistance(distance)) {
            // Up to 500 meters shows a fixed label. Above that, meters are divided by 1000 and
            // formatted with pattern 0.0, so 1234 passes in 1.234.
            if (distance <= 500) {
                distanceText = "<0.5km";
            } else {
                distanceText = TextFormatUtils.formatNumber(distance / 1000, "0.0") + "km";
            }
        }

        return distanceText;
    }
}
