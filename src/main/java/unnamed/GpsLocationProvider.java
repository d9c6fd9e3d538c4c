/*
 * GPS locator that starts Android location updates and a GPS status listener when its first
 * LocationObserver is added. Each fix is turned into a reverse-geocode GET, and GpsGeocodeCallback
 * hands the parsed Location to the listeners; each fix is also reported through a
 * LocationReporter. GpsTimeoutHandler messages 0, 1 and 2 enforce an overall timeout and two
 * satellite-count checks, using the satelliteCount that GpsStatusListener keeps current. Failures
 * go through notifyException, which informs every listener, clears the set and calls stop().
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.inject.Inject;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class GpsLocationProvider implements LocationListener, LocationProvider {
    private final long timeoutMs;
    final LocationManager locationManager;
    final Set<LocationObserver> listeners;
    private final Application appContext;
    private final Handler handler;
    /**
     * Delay before message 1 requires at least one strong satellite; weakSignalMs is the further
     * delay before message 2 requires three.
     */
    private final long signalCheckMs;
    final long weakSignalMs;
    /**
     * Written by GpsStatusListener as the number of satellites with signal-to-noise above 15, and
     * read by GpsTimeoutHandler.
     */
    int satelliteCount;
    private boolean active;
    private ResultCallback<Location> geocodeCallback = new GpsGeocodeCallback(this);
    private LocationReporter logger;
    private GpsStatus.Listener gpsStatusListener = new GpsStatusListener(this);

    @Inject
    public GpsLocationProvider(Application appContext, long timeout, long signalCheckInterval, long weakSignalInterval) {
        this.appContext = appContext;
        this.locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        this.listeners = new HashSet<LocationObserver>();
        this.timeoutMs = timeout;
        this.signalCheckMs = signalCheckInterval;
        this.weakSignalMs = weakSignalInterval;
        this.handler = new GpsTimeoutHandler(this, Looper.getMainLooper());
    }

    private void stop() {
        if (active) {
            active = false;
            locationManager.removeGpsStatusListener(gpsStatusListener);
            locationManager.removeUpdates(this);
            // Removes all three timer messages, so no timeout or signal check fires after the
            // provider stops.
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(0);
        }
    }

    void notifyException(LocationException le) {
        for (LocationObserver listener : listeners) {
            listener.onException(le);
        }

        listeners.clear();
        stop();
    }

    public final void addListener(LocationObserver l) {
        if (listeners.add(l)) {
            if (!active) {
                try {
                    logger = new LocationReporter(appContext);
                    Location lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                    if (lastLocation != null) {
                        // A cached fix is geocoded right away, so listeners may get a location
                        // before GPS produces a new one.
                        onLocationChanged(lastLocation);
                    }

                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        locationManager.addGpsStatusListener(gpsStatusListener);
                        // Zero minimum time and distance ask for every update the GPS provider
                        // delivers.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0l, 0f, this);
                        active = true;
                    }else{
                        // With GPS off, every listener, including the one just added, is failed
                        // and active stays false, so no timers are scheduled below.
                        notifyException(new LocationException("GPS is disabled"));
                    }
                } catch (Exception e) {
                    notifyException(new LocationException("GPS is disabled",e));
                }
            }
            if (active){
                // 0: overall timeout, 1: first signal check
                handler.removeMessages(1);
                handler.removeMessages(2);
                handler.removeMessages(0);
                // Each new listener restarts both timers, so the overall timeout counts from the
                // latest add.
                handler.sendEmptyMessageDelayed(0, timeoutMs);
                handler.sendEmptyMessageDelayed(1, signalCheckMs);
            }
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

    public void onLocationChanged(Location l) {
        final double lat = l.getLatitude();
        final double lng = l.getLongitude();
        // Accuracy is truncated for the URL query, so 12.7 metres is sent as 12; the reported JSON
        // uses the unrounded value.
        int acc = (int) l.getAccuracy();

        try {
            JSONObject jsonItem = new JSONObject();
            jsonItem.put("latitude", lat);
            jsonItem.put("longitude", lng);
            if (l.hasAccuracy()) {
                jsonItem.put("accuracy", l.getAccuracy());
            }
            if (this.logger != null) {
                logger.reportLocation(l.getProvider(), jsonItem.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Latitude 31.2, longitude 121.5 and accuracy 12 give a path ending in
        // 31.2,121.5?accuracy=12.
        String urlFormat = "https://api.mobile.example/locate/v1/addr/gps/" + lat + "," + lng + "?accuracy=" + acc;
        ResponseParser parser = new GpsGeocodeParser(this, l);
        CachingHttpGetTask<Location> request = new CachingHttpGetTask<>();
        request.setUrl(urlFormat).setCallback(geocodeCallback).setParser(parser);
        request.setMaxAge(Long.MAX_VALUE, TimeUnit.SECONDS);
        request.execute();
    }

    public void onProviderDisabled(String arg0) {
    }

    public void onProviderEnabled(String arg0) {
    }

    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
    }

}
