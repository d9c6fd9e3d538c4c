/*
 * Runs when a GearsLocationProvider's timeout elapses: every listener gets a "Gears Timeout"
 * LocationException, then the listener set is cleared and the provider stopped.
 */
package unnamed;

final class GearsTimeoutTask implements Runnable {
    final GearsLocationProvider provider;

    GearsTimeoutTask(GearsLocationProvider provider) {
        this.provider = provider;
    }

    public final void run() {
        LocationException exception = new LocationException("Gears Timeout");

        for (LocationObserver listener : provider.listeners) {
            listener.onException(exception);
        }

        provider.listeners.clear();
        provider.stop();
    }

}
