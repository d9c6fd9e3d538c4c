/*
 * Drives one GPS locating run for a set of listeners and turns each raw fix into a
 * reverse-geocoded location. Adding the first new listener calls start(), which registers for GPS
 * fixes and satellite status and arms three main-thread timers: an overall timeout, a check for at
 * least one satellite, and then a check for at least three. The satellite listener writes
 * mSateliteCount and the handler reads it when those timers fire. Each fix is reported raw, then
 * sent to a geocoding service whose parsed answer is cached and handed to listeners. Any failure
 * notifies every listener, clears the set and stops the run.
 */
package com.sankuai.common.location.controler.imp;

import android.app.Application;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.inject.Inject;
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
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.util.Ln;
import roboguice.util.Strings;

/**
 * The GPS locate controler
 * When start the locating, start a timer which the delay time during
 * mOneSateTime, if can not get any satellite, report the exception event.
 * If there are some satellites, start a timer which the delay time during
 * mThreeSateTime, if fewer than three satellites can be get by then, report
 * the exception event. Every received location is sent for coordinate
 * translation. If locating is not stopped before timeout, will report the
 * exception event.
 */
public class GpsControler implements LocControler, LocationListener {

    /**
     * Message codes for mHandler; start() and stop() remove all three before re-arming or tearing
     * down, so at most one of each is pending.
     */
    private static final int MSG_STOP_LOCATE = 0;
    private static final int MSG_ONE_SATE = 1;
    private static final int MSG_THREE_SATE = 2;
    private static final String GEO_GPS_MEITUAN_URL = "https://api.mobile.example/locate/v1/addr/gps/";

    private final Application mContext;
    private final LocationManager mLocationManager;
    private final Set<LocListener> mListeners;
    private final long mTimeout;
    private final long mOneSateTime;
    private final long mThreeSateTime;
    private final Handler mHandler;
    /**
     * Rewritten on every satellite status event by mStatusListener and read by mHandler when
     * MSG_ONE_SATE or MSG_THREE_SATE fires; it is not reset between runs.
     */
    private int mSateliteCount;
    /**
     * True only between a successful provider registration in start() and the next stop().
     */
    private boolean mRunning;
    /**
     * Created anew on each start(); onLocationChanged skips reporting while it is still null.
     */
    private LocationInfoReporter mLocationInfoReporter;


    /**
     * The three durations are in milliseconds, since they go straight to sendEmptyMessageDelayed.
     */
    @Inject
    public GpsControler(Application context, long timeout, long oneSateTime, long threeSateTime) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mListeners = new HashSet<LocListener>();
        mTimeout = timeout;
        mOneSateTime = oneSateTime;
        mThreeSateTime = threeSateTime;
        // Bound to the main looper, so the timeout checks run on the main thread whatever thread
        // calls start().
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_STOP_LOCATE:
                    onLocationException(new LocateException("GPS timeout"));
                    break;
                case MSG_ONE_SATE:
                    if (mSateliteCount > 0) {
                        // The three-satellite check is counted from this moment, not from start:
                        // with oneSateTime 10000 and threeSateTime 20000 it fires 30 s after
                        // start().
                        sendEmptyMessageDelayed(MSG_THREE_SATE, mThreeSateTime);
                    } else {
                        onLocationException(new LocateException("GPS signal is week"));
                    }
                    break;
                case MSG_THREE_SATE:
                    // Only satellites whose SNR is above 15 count, so three weak satellites still
                    // fail this check.
                    if (mSateliteCount < 3) {
                        onLocationException(new LocateException("GPS signal is week"));
                    }
                    break;
                }
            }
        };
    }

    /**
     * Set.add returns false for a listener already present, so a duplicate neither restarts nor
     * re-arms the timers.
     */
    @Override
    public void addListener(LocListener listener) {
        boolean modified = mListeners.add(listener);
        if (modified) {
            start();
        }
    }

    /**
     * Removing the last listener ends the run; removing an unknown one does nothing.
     */
    @Override
    public void removeListener(LocListener listener) {
        boolean modified = mListeners.remove(listener);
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
     * Registers only when not already running, but re-arms every timer on each call, so each new
     * listener restarts the overall timeout and the satellite checks.
     */
    private void start() {
        if (!mRunning) {
            LocateException exception;
            try {
                mLocationInfoReporter = new LocationInfoReporter(mContext);
                // A cached fix is processed before registration, so listeners may get a geocoded
                // result even if the provider then proves disabled.
                Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    onLocationChanged(location);
                }
                if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    mLocationManager.addGpsStatusListener(mStatusListener);
                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, GpsControler.this);
                    mRunning = true;
                } else {
                    exception = new LocateException("GPS is disabled");
                    onLocationException(exception);
                }
            } catch (Exception ex) {
                exception = new LocateException("GPS is disabled", ex);
                onLocationException(exception);
            }
        }
        // Skipped when registration failed, so no timer fires after an exception has already ended
        // the run.
        if (mRunning) {
            mHandler.removeMessages(MSG_ONE_SATE);
            mHandler.removeMessages(MSG_THREE_SATE);
            mHandler.removeMessages(MSG_STOP_LOCATE);
            mHandler.sendEmptyMessageDelayed(MSG_STOP_LOCATE, mTimeout);
            mHandler.sendEmptyMessageDelayed(MSG_ONE_SATE, mOneSateTime);
        }
    }

    /**
     * Iterates over a copy so a listener may call removeListener from onException without breaking
     * the loop; clearing afterwards means later callbacks reach nobody.
     */
    private void onLocationException(LocateException exception) {
        for (LocListener locListener : new HashSet<LocListener>(mListeners)) {
            locListener.onException(exception);
        }
        mListeners.clear(); // Prevent re-invoke
        stop(); // If run onLocationException, it means locating is failed
    }

    private void stop() {
        if (mRunning) {
            mRunning = false;
            mLocationManager.removeGpsStatusListener(mStatusListener);
            mLocationManager.removeUpdates(GpsControler.this);

            mHandler.removeMessages(MSG_ONE_SATE);
            mHandler.removeMessages(MSG_THREE_SATE);
            mHandler.removeMessages(MSG_STOP_LOCATE);
        }
    }

    /**
     * Counts usable satellites on each status event; the count drives the MSG_ONE_SATE and
     * MSG_THREE_SATE checks.
     */
    private GpsStatus.Listener mStatusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            GpsStatus gpsStatus = mLocationManager.getGpsStatus(null);
            switch (event) {
            case GpsStatus.GPS_EVENT_STARTED:
                Ln.d("Satellites GPS Start");
                break;

            // Falls through on purpose so the count is refreshed from the final satellite list
            // when the engine stops.
            case GpsStatus.GPS_EVENT_STOPPED:
                Ln.d("Satellites GPS Stop");
                // run the next case, to prevent satellites count wrong
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                Iterable<GpsSatellite> satellites = gpsStatus.getSatellites();
                Iterator<GpsSatellite> satI = satellites.iterator();
                int count = 0; // Count of satellites with a usable signal (s/n above 15)
                Ln.d("Satellites: ##,used,s/n,az,el");
                while (satI.hasNext()) {
                    GpsSatellite gpsSatellite = satI.next();
                    Ln.d("Satellites: " + gpsSatellite.getPrn() + "," + gpsSatellite.usedInFix() + ","
                            + gpsSatellite.getSnr() + "," + gpsSatellite.getAzimuth() + ","
                            + gpsSatellite.getElevation());
                    if (gpsSatellite.getSnr() > 15) {
                        ++count;
                    }
                }
                mSateliteCount = count;
                Ln.d("Satellites Used count : " + count);
                break;

            case GpsStatus.GPS_EVENT_FIRST_FIX:
                Ln.d("Satellites First Fix: " + gpsStatus.getTimeToFirstFix());
                break;
            }
        }
    };

    /**
     * Called by the framework for live fixes and directly by start() for the cached one; each fix
     * is reported raw, then starts its own geocoding request.
     */
    @Override
    public void onLocationChanged(Location location) {
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // Truncated to whole metres for the query, and 0 when the fix has no accuracy, while the
        // report below carries the float value only if hasAccuracy() is true.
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

        // 取得GPS的数据后，去请求网络
        String uri = GEO_GPS_MEITUAN_URL + lat + "," + lng + "?accuracy=" + accuracy;
        Convertor<Location> convertor = new Convertor<Location>() {

            @Override
            public Location convert(InputStream in) throws Exception {
                String content = Strings.toString(in);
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
                // Cuts at the last "市" only when it is not the first character, so "Xyz市" becomes
                // "Xyz" while a lone "市" stays as it is.
                if (index > 0 && index < cacheCity.length()) {
                    cacheCity = cacheCity.substring(0, index);
                }

                county = data.getString("district");
                cachedLoc[0] = cacheCity;
                cachedLoc[1] = county;

                cachedLoc[2] = data.getString("detail");

                // Not a copy: the fix passed to onLocationChanged is overwritten in place with the
                // service's coordinates.
                Location locationNew = location;
                // optDouble yields NaN for a missing or non-numeric value, so the returned
                // location can carry NaN coordinates.
                locationNew.setLatitude(data.optDouble("lat"));
                locationNew.setLongitude(data.optDouble("lng"));

                LocationCacheManage.getInstance().putLocation(locationNew, cachedLoc);
                return locationNew;
            }
        };

        CachedGet<Location> task = new CachedGet<Location>();
        task.setUrl(uri).setListener(mNetListener).setConvertor(convertor);
        // Asks for the largest validity the setter accepts, so cached answers for the same URI are
        // kept as long as the cache allows.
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
     * Success does not stop the run: listeners keep receiving results until they are removed or an
     * exception ends it.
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

        // A failed request or conversion fails the whole run, even while GPS itself is still
        // delivering fixes.
        @Override
        public void onException(Exception excption) {
            Ln.e(excption);
            LocateException exception = new LocateException("网络定位坐标转换失败", excption);
            onLocationException(exception);
        }
    };

}
