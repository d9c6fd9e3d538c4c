/*
 * Delivers the outcome of a GearsLocationProvider request. A Location goes to every listener. An
 * error is wrapped as "Gears Net Error" and sent to every listener, after which the listener set
 * is cleared and the provider stopped.
 */
package unnamed;

import android.location.Location;

import roboguice.util.Ln;

final class GearsResultCallback implements ResultCallback<Location> {
    final GearsLocationProvider provider;

    GearsResultCallback(GearsLocationProvider provider) {
        this.provider = provider;
    }

    public final void onStart2() {

    }

    public final void onResult(Location result) {
        Location location = result;

        for (LocationObserver listener : provider.listeners) {
            listener.onLocationGot(location);
        }

        // requesting stays true after a result, so no further request is sent until stop() clears
        // it.
        provider.pendingRequest.setCallback(null);
    }

    public final void onException(Exception e) {
        Ln.d(e);
        provider.pendingRequest.setCallback(null);
        provider.requesting = false;
        LocationException exception = new LocationException("Gears Net Error",e);
        for (LocationObserver listener : provider.listeners) {
            listener.onException(exception);
        }

        provider.listeners.clear();
        provider.stop();
    }

}
