/*
 * Tracks network-provider location for a set of observers. Adding the first observer seeds a
 * session with the last known fix, requests live updates and arms a timeout on a main-looper
 * handler; each later new observer re-arms that timeout. Only the first fix of a session is used:
 * it is reported raw as JSON through a LocationReporter and sent as a coordinate lookup whose
 * result goes to a LocationResultCallback. An error notifies and clears every observer, and an
 * error or the removal of the last observer stops updates.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.util.Ln;

public class NetworkLocator implements LocationListener, LocationProvider {

    private boolean tracking;
    /**
     * Set by the first fix of a session so later fixes are ignored; only stopUpdates clears it.
     */
    private boolean reported = false;
    private final LocationManager locationManager;
    private final long timeoutMillis;
    private final Application application;

    public NetworkLocator(Application app, long millis) {
        application = app;
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        timeoutMillis = millis;
        handler = new Handler(Looper.getMainLooper());
        listeners = new HashSet<LocationObserver>();
    }

    /**
     * Clears reported even when tracking never started, for example when the provider was disabled
     * but a last known fix was already handled, so the next session can process its first fix.
     */
    private void stopUpdates() {
        reported = false;
        if(tracking) {
            tracking = false;
            locationManager.removeUpdates(this);
            handler.removeCallbacks(timeoutTask);
        }
    }

    Set<LocationObserver> listeners;

    @Override
    public final void addListener(LocationObserver locationObserver) {
        // Adding a duplicate observer returns false and changes nothing, not even the timeout.
        if(listeners.add(locationObserver)) {
            if(!tracking) {
                // A new reporter is created for each session before seeding, so the last known fix
                // can be reported too.
                reporter = new LocationReporter(application);
                Location lastKnownLocation = null;

                try {
                    lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                } catch(Exception e) {
                    Ln.d(e);
                }
                // Seeding through onLocationChanged sets reported, so live fixes in this session
                // are then ignored.
                if(lastKnownLocation != null) {
                    onLocationChanged(lastKnownLocation);
                }

                if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    try {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, this);
                        // Tracking becomes true only when the request succeeds; if the request
                        // throws, notifyError clears the observers instead.
                        tracking = true;
                    } catch(Exception e) {
                        Ln.d(e);
                        notifyError(new LocationException("Network location is disabled"));
                    }
                } else {
                    notifyError(new LocationException("Network location is disabled"));
                }
            }

            // Removing the callback first keeps at most one pending timeout, and each new observer
            // restarts the full timeoutMillis delay.
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, timeoutMillis);
        }
    }

    /**
     * Every current observer is told before the set is cleared and updates stop.
     */
    protected final void notifyError(LocationException e) {
        for (LocationObserver l : listeners) {
            l.onException(e);
        }
        listeners.clear();
        stopUpdates();
    }

    @Override
    public final void removeListener(LocationObserver locationObserver) {
        // Updates stop only when the observer was actually present and the set is now empty.
        if (listeners.remove(locationObserver) && listeners.isEmpty()){
            stopUpdates();
        }
    }

    @Override
    public final boolean hasListener(LocationObserver locationObserver) {
        return listeners.contains(locationObserver);
    }

    @Override
    public void onLocationChanged(Location location) {

        if(!reported){
            reported = true;
        } else {
            return;
        }

        final double lat = location.getLatitude();
        final double lon = location.getLongitude();
        // Truncated to an int for the URL; the JSON report uses the float value and includes it
        // only when the fix has accuracy.
        final int accuracy = (int) location.getAccuracy();
        try {
            // report the raw fix
            JSONObject current = new JSONObject();
            current.put("latitude", lat);
            current.put("longitude", lon);
            if(location.hasAccuracy()) current.put("accuracy", location.getAccuracy());

            // The reporter stays null if a fix arrives before any observer has been added.
            if (reporter != null){
                reporter.reportLocation(location.getProvider(), current.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Always uses the gps lookup path, whatever the fix's provider.
        String url = "https://api.locator.example/locate/v1/addr/gps/" + lat + "," + lon + "?accuracy=" + accuracy;
        final LocationResponseParser parser = new LocationResponseParser(this, location);
        CachingHttpGetTask<Location> task = new CachingHttpGetTask<>();
        task.setUrl(url).setCallback(callback).setParser(parser);
        task.setMaxAge(Long.MAX_VALUE, TimeUnit.SECONDS);
        task.execute();
    }

    String lastResponse = "";

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {}

    @Override
    public void onProviderEnabled(String s) {}

    @Override
    public void onProviderDisabled(String s) {}

    private final Handler handler;
    /**
     * The timeout task and the result callback each receive this locator when they are built.
     */
    private Runnable timeoutTask = new TimeoutTask(this);
    private ResultCallback<Location> callback = new LocationResultCallback(this);
    private LocationReporter reporter;
}
