package unnamed;

import android.location.Location;
import android.text.TextUtils;

public final class LocationUtils {
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if(currentBestLocation == null) {
            return true;
        }

        if(location == null) {
            return false;
        }

        if(TextUtils.equals("Gears", currentBestLocation.getProvider())
                && (TextUtils.equals("baidu", location.getProvider())
                || TextUtils.equals("network", location.getProvider())
                || TextUtils.equals("gps", location.getProvider()))) {
            return true;
        }

        return (int) (location.getAccuracy() - currentBestLocation.getAccuracy()) < 0;
    }
}
