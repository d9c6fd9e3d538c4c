/*
 * Locates through the network provider and passes each reverse-geocoded result to registered
 * listeners. Adding a new listener calls start(), which feeds any cached network fix through
 * onLocationChanged, registers for updates and re-arms one main-thread timeout. Only the first fix
 * after a start is geocoded, because mNetRequestIsRunning blocks later ones until stop() clears
 * it. A timeout, a provider error or a failed geocoding request notifies all listeners, clears
 * them and stops updates.
 */
package com.sankuai.common.location.controler.imp;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sankuai.common.location.LocListener;
import com.sankuai.common.location.LocateException;
import com.sankuai.common.location.LocationCacheManage;
import com.sankuai.common.location.controler.LocControler;
import com.sankuai.common.location.reporter.LocationInfoReporter;
import com.sankuai.common.net.CachedGet;
import com.sankuai.common.net.Convertor;
import com.sankuai.common.net.TaskListener;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.util.Ln;
import roboguice.util.Strings;

public class NetLocControler implements LocControler, LocationListener {

    private static final String GEO_GPS_MEITUAN_URL = "https://api.mobile.example/locate/v1/addr/gps/";

    private final Application mContext;
    private final LocationManager mLocationManager;
    private final long mTimeout;
    private final Handler mHandler;
    private boolean mRunning;
    private Set<LocListener> mListeners;
    private LocationInfoReporter mLocationInfoReporter;
    /**
     * Set by the first fix of a run and cleared only in stop(), so each run sends at most one
     * geocoding request.
     */
    private boolean mNetRequestIsRunning = false;
    /**
     * Receives the raw response body of the latest conversion, before any parsing.
     */
    private String mResult = "";

    /**
     * The timeout is in milliseconds, as it goes straight to postDelayed.
     */
    public NetLocControler(Application context, long timeout) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mTimeout = timeout;
        mHandler = new Handler(Looper.getMainLooper());
        mListeners = new HashSet<LocListener>();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Later fixes are dropped while the gate is set, including those from a still-running
        // request or a finished one.
        if (mNetRequestIsRunning) {
            return;
        }
        mNetRequestIsRunning = true;

        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // Truncated to whole metres; a fix without accuracy sends 0.
        int accuracy = (int) location.getAccuracy();

        try {
            JSONObject response = new JSONObject();
            response.put("latitude", lat);
            response.put("longitude", lng);
            if (location.hasAccuracy()) {
                response.put("accuracy", location.getAccuracy());
            }
            if (mLocationInfoReporter != null) {
                mLocationInfoReporter.reportLocationInfo(location.getProvider(), response.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 取得Network的数据后，去请求网络
        String uri = GEO_GPS_MEITUAN_URL + lat + "," + lng + "?accuracy=" + accuracy;
        Convertor<Location> convertor = new Convertor<Location>() {

            // Same parsing as the GPS controller; a missing data, city, district or detail key
            // throws and ends the run through mNetListener.onException.
            @Override
            public Location convert(InputStream in) throws Exception {
                String content = Strings.toString(in);
                mResult = content;

                JSONObject object = new JSONObject(content);
                JSONObject data = object.getJSONObject("data");

                String[] cachedLoc = new String[3];

                // cities
                String city = data.getString("city");
                String cacheCity;

                // county
                String county;

                // cache
                if (TextUtils.isEmpty(city)) {
                    city = data.getString("province");
                    cacheCity = city;
                } else {
                    cacheCity = city;
                }

                // remove 市 for a smart search
                // lastIndexOf may return -1
                int index = (cacheCity.lastIndexOf("市"));
                // index > 0 keeps a name that begins with "市"; otherwise everything from the last
                // "市" onward is removed.
                if (index > 0 && index < cacheCity.length()) {
                    cacheCity = cacheCity.substring(0, index);
                }

                county = data.getString("district");
                cachedLoc[0] = cacheCity;
                cachedLoc[1] = county;

                cachedLoc[2] = data.getString("detail");

                // Aliases the incoming fix, so its latitude and longitude are replaced by the
                // service's values, or NaN if they are missing.
                Location locationNew = location;
                locationNew.setLatitude(data.optDouble("lat"));
                locationNew.setLongitude(data.optDouble("lng"));

                LocationCacheManage.getInstance().putLocation(locationNew, cachedLoc);

                return locationNew;
            }
        };

        CachedGet<Location> task = new CachedGet<Location>();
        task.setUrl(uri).setListener(mNetListener).setConvertor(convertor);
        task.setValidity(Long.MAX_VALUE, TimeUnit.SECONDS);
        task.execute();
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * A duplicate listener is ignored and does not re-arm the timeout.
     */
    @Override
    public void addListener(LocListener listener) {
        boolean modified = mListeners.add(listener);
        if (modified) {
            start();
        }
    }

    @Override
    public void removeListener(LocListener listener) {
        boolean modified = mListeners.remove(listener);
        // The run stops once the last listener is removed.
        if (modified && mListeners.isEmpty()) {
            stop();
        }
    }

    @Override
    public boolean hasListener(LocListener listener) {
        return mListeners.contains(listener);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    /**
     * The cached fix goes through onLocationChanged before registration, which sets the gate, so
     * later fixes in that run are skipped.
     */
    private void start() {
        if (!mRunning) {
            LocateException exception;

            mLocationInfoReporter = new LocationInfoReporter(mContext);
            Location location = null;
            try {
                location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                Ln.d(e);
            }
            if (location != null) {
                onLocationChanged(location);
            }
            if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                try {
                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
                    mRunning = true;
                } catch (Exception e) {
                    Ln.d(e);
                    exception = new LocateException("Network location is disabled");
                    onLocationException(exception);
                }
            } else {
                exception = new LocateException("Network location is disabled");
                onLocationException(exception);
            }
        }

        // Re-arms the single timeout on every call, whether or not this call registered for
        // updates.
        mHandler.removeCallbacks(mTimeoutRunnable);
        mHandler.postDelayed(mTimeoutRunnable, mTimeout);
    }

    /**
     * Copies the set before notifying so listeners can unregister during the callback; clearing it
     * makes later results reach no one.
     */
    protected void onLocationException(LocateException exception) {
        for (LocListener locListener : new HashSet<LocListener>(mListeners)) {
            locListener.onException(exception);
        }
        mListeners.clear(); // Prevent re-invoke
        stop(); // If run onLocationException, it means locating is failed
    }

    /**
     * Clears the gate even when not running, so the next start() can geocode a new fix.
     */
    private void stop() {
        mNetRequestIsRunning = false;
        if (mRunning) {
            mRunning = false;
            mLocationManager.removeUpdates(this);
            mHandler.removeCallbacks(mTimeoutRunnable);
        }
    }

    /**
     * Posted by start() and cancelled by stop(); when it fires, every listener gets a timeout
     * exception.
     */
    private Runnable mTimeoutRunnable = new Runnable() {

        @Override
        public void run() {
            LocateException exception = new LocateException("Network Location Timeout");
            onLocationException(exception);
        }
    };

    /**
     * Results go to a snapshot of the current listeners; success leaves updates registered until
     * the last listener is removed.
     */
    private TaskListener<Location> mNetListener = new TaskListener<Location>() {

        @Override
        public void onSuccess(Location location) throws Exception {
            for (LocListener locListener : new HashSet<LocListener>(mListeners)) {
                locListener.onLocationGot(location);
            }
        }

        @Override
        public void onPreExcute() {
        }

        @Override
        public void onInterrupted(Exception excption) {
        }

        @Override
        public void onFinally() {
        }

        @Override
        public void onException(Exception excption) {
            Ln.e(excption);
            LocateException exception = new LocateException("网络定位坐标转换失败", excption);
            onLocationException(exception);
        }

    };
}
