/*
 * Runnable that, when run, reports a "Baidu Timeout" LocationException to its LocationService via
 * notifyException.
 */
package unnamed;

final class BaiduTimeoutTask implements Runnable {
    final LocationService service;

    BaiduTimeoutTask(LocationService service) {
        this.service = service;
    }

    public final void run() {
        LocationException exception = new LocationException("Baidu Timeout");
        LocationService.notifyException(service,exception);
    }

}
