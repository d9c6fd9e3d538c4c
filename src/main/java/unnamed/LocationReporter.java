/*
 * Shared state for reporting a raw location fix: the cell and Wi-Fi providers, the payload, the
 * pending POST and a reported flag that ReportCallback reads and sets so at most one fallback POST
 * is sent.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;

public final class LocationReporter {

    boolean reported;
    PostRequest2<String> postRequest;
    String[] reportPayload;
    CellInfoProvider cellProvider;
    WifiScanner wifiScanner;

    /**
     * Every request made for this reporter answers to this one callback object.
     */
    ResultCallback<String> callback = new ReportCallback(this);

    public LocationReporter(Application app) {
        cellProvider = new CellInfoProvider(app);
        wifiScanner = new WifiScanner(app);
        reported = false;
    }

    public final void reportLocation(String provider, String locations) {
        // The report runs 3 seconds later on the calling thread's looper, so this must be called
        // from a thread that has one.
        new Handler().postDelayed(new DelayedReport(this, locations, provider), 3000);
    }
}
