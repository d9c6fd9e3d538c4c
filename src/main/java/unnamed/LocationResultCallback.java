/*
 * Delivers the outcome of NetworkLocator's address lookup: a converted location goes to every
 * registered observer, a failure becomes one error sent to all of them.
 */
package unnamed;

import android.location.Location;

import roboguice.util.Ln;

final class LocationResultCallback implements ResultCallback<Location> {

    final NetworkLocator tracker;

    LocationResultCallback(NetworkLocator tracker){
        this.tracker = tracker;
    }

    public final void onStart2() {}

    public final void onSuccess(Location location) {
        // Observers stay registered after a success, so each later lookup reaches them again.
        for (LocationObserver l : this.tracker.listeners) {
            l.onLocationGot(location);
        }
    }

    public final void onException(Exception e) {
        Ln.e(e);
        LocationException exception = new LocationException("网络定位坐标转换失败", e);
        // notifyError also clears every observer and stops location updates.
        this.tracker.notifyError(exception);
    }
}
