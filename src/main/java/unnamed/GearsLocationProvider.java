/*
 * Network locator that packs cell and wifi data into a JSON request, posts it as an HttpPostTask,
 * and relays the parsed Location to registered LocationObservers. Adding the first listener
 * activates the provider and sends one request, and each newly added listener restarts a timeout
 * on the main looper. GearsResponseParser, GearsResultCallback and GearsTimeoutTask share this
 * object's listeners, accessToken, requesting and pendingRequest fields. stop() cancels the
 * pending request and the timeout; it runs when the last listener is removed, on a network error
 * or on timeout.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.util.Ln;

public class GearsLocationProvider implements LocationProvider {
    private final long timeoutMs;
    private Handler handler;
    final Set<LocationObserver> listeners;
    final TelephonyManager telephonyManager;
    final WifiManager wifiManager;
    /**
     * Starts empty, is replaced by any access_token that the response parser reads, and is then
     * sent with later requests.
     */
    String accessToken = "";
    /**
     * Blocks a second concurrent request; it is set when a request is sent and cleared by stop()
     * or a failed response.
     */
    boolean requesting = false;
    private boolean active;
    private CellTowerCollector cellCollector = new CellTowerCollector(this, (byte) 0);
    private WifiTowerCollector wifiCollector = new WifiTowerCollector(this, (byte) 0);
    private ResponseParser<Location> responseParser = new GearsResponseParser(this);
    private ResultCallback<Location> responseCallback = new GearsResultCallback(this);
    private Runnable timeoutTask = new GearsTimeoutTask(this);
    HttpPostTask<Location> pendingRequest;

    public GearsLocationProvider(Application appContext, long timeout) {
        this.telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        this.wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        this.handler = new Handler(Looper.getMainLooper());
        this.listeners = new HashSet<LocationObserver>();
        this.timeoutMs = timeout;
    }

    final void stop() {
        if (active) {
            active = false;
            requesting = false;
            if (pendingRequest != null) {
                // The callback is detached first, so the cancelled task has no GearsResultCallback
                // left to notify.
                pendingRequest.setCallback(null).cancel(true);
            }
            handler.removeCallbacks(timeoutTask);
        }
    }

    private void request() {
        if (!requesting) {
            try {
                JSONObject request = new JSONObject();
                request.put("version", "1.1.0");
                request.put("host", "maps.google.com");
                request.put("request_address", true);
                boolean hasCell = cellCollector.collectCell(request);
                boolean hasWifi = wifiCollector.collectWifi(request);
                // Nothing to locate by without cell or wifi data
                if (!hasCell && !hasWifi) {
                    return;
                }
                Ln.d(request);
                requesting = true;
                pendingRequest = buildRequest(request);
                pendingRequest.execute();
            } catch (Exception e) {
                Ln.d(e);
            }
        }
    }

    private HttpPostTask<Location> buildRequest(JSONObject request) {
        if (accessToken != null) {
            try {
                request.put("access_token", accessToken);
            } catch (JSONException e) {
                Ln.d(e);
            }
        }

        HttpPostTask<Location> task = new GearsHttpRequest(this);
        task.setParser(responseParser).setCallback(responseCallback);
        task.setUrl("https://api.mobile.example/locate/v1/location/bynet").setParams(new String[]{request.toString()});
        return task;
    }

    public final void addListener(LocationObserver l) {
        // Only a newly added listener does any work; re-adding a registered one leaves the timeout
        // untouched.
        if (listeners.add(l)) {
            if (!active) {
                active = true;
                request();
            }
            // Every new listener restarts the full timeoutMs window, and that window applies to
            // all listeners, because GearsTimeoutTask fails every one of them.
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, timeoutMs);
        }
    }

    public final void removeListener(LocationObserver l) {
        if (listeners.remove(l)) {
            if (listeners.isEmpty()) {
                stop();
            }
        }
    }

    public final boolean hasListener(LocationObserver l) {
        return listeners.contains(l);
    }
}
