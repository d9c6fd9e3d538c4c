/*
 * Receives the outcome of the reverse-geocode request that GpsLocationProvider sends for each fix.
 * An enriched Location goes to every listener. A failure is wrapped in a LocationException and
 * handed to notifyException, which also clears the listeners and stops GPS.
 */
package unnamed;

import android.location.Location;

import roboguice.util.Ln;

final class GpsGeocodeCallback implements ResultCallback<Location> {
    final GpsLocationProvider provider;

    GpsGeocodeCallback(GpsLocationProvider provider) {
        this.provider = provider;
    }

    public final void onStart2() {

    }

    public final void onResult(Location result) {
        Location location = result;

        for (LocationObserver listener : provider.listeners) {
            listener.onLocationGot(location);
        }
    }

    public final void onException(Exception e) {
        Ln.e(e);
        LocationException exception = new LocationException("网络定位坐标转换失败",e);
        provider.notifyException(exception);
    }

}
