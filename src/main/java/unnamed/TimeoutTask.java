/*
 * Posted by NetworkLocator after each new observer; when it fires it sends a timeout error to
 * every observer, dropping them and stopping updates.
 */
package unnamed;

final class TimeoutTask
        implements Runnable {

    final NetworkLocator tracker;

    TimeoutTask(NetworkLocator tracker) {
        this.tracker = tracker;
    }

    public final void run() {
        LocationException e = new LocationException("Network Location Timeout");
        this.tracker.notifyError(e);
    }
}
