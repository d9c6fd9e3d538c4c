/*
 * Runs one location request across a GPS source and a set of network sources, and reports to a
 * single listener. start registers with every network source at once. It also schedules three
 * timers on the main thread: expected time (3 s by default), GPS delay (7 s) and overall timeout
 * (30 s). Fixes return through onLocationGot, which keeps and caches the better one. Before the
 * expected time passes, only by-step mode reports a fix; after it, the next better fix is reported
 * and the run ends. stop clears the listener, unregisters from every source and cancels the
 * timers. A null mListener means no run is active, so start is ignored while one is.
 */
package com.sankuai.common.location;

import android.app.Application;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.inject.Singleton;
import com.sankuai.common.location.controler.LocControler;
import com.sankuai.common.location.geocoder.GeoCoder;
import com.sankuai.common.location.reporter.LocationInfoReporter;
import com.sankuai.common.location.utils.LocationUtils;
import com.sankuai.common.net.TaskListener;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.util.Ln;

/**
 * 提供一个定位接口
 * 但多个定位source中一旦有一个返回，其他的请求就会取消
 */

@Singleton
public class LocateHelper implements LocListener {
    public static final int TEN_MINUTES = 1000 * 60 * 10;
    public static final int TWO_MINUTES = 1000 * 60 * 2;
    public static final int MAX_ACCURACY = 20000;
    private final LocControler mGpsControler;
    private final GeoCoder mGeocoder;
    private final Set<LocControler> mNetControlers;
    private LocListener mListener;
    /**
     * Defaults, in milliseconds: 30 s overall and 3 s expected; the GPS source joins after 7 s.
     */
    private long mTimeout = 30000;
    private long mExpectedTime = 3000;
    private long mGpsDelayTime = 7000;
    private boolean mGoonBeyondExpected = true;
    private boolean mBystep;
    private final Handler mHandler;
    /**
     * Best fix seen in the current run; each new fix is compared against it.
     */
    private Location mLocation;
    /**
     * Set once the expected-time timer fires; from then on the next better fix ends the run.
     */
    private boolean mExpectedTimeout;
    /**
     * Stays false until the GPS delay fires; onException treats GPS as still pending until then.
     */
    private boolean mGpsStart;
    private LocationCache mLocationCache;

    /**
     * With no fix yet, the run fails here only when goonBeyondExpected is false; otherwise it
     * keeps waiting for a later fix or the overall timeout. With a fix, the fix is cached and,
     * unless by-step mode already reported it, delivered before stopping.
     */
    private Runnable mExpectedRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                mExpectedTimeout = true;
                if (mLocation == null) {//如果还没有得到定位
                    if (!mGoonBeyondExpected) {//如果不停留继续等待剩余定位，则不返回定位
                        if (mListener != null) {
                            mListener.onException(new LocateException("Expected time out"));
                        }
                        stop();
                    }
                } else {
                    mLocationCache.setNowLocation(mLocation);
                    if (!mBystep) {
                        if (mListener != null) {
                            mListener.onLocationGot(mLocation);
                        }
                    }
                    stop();
                }
            } catch (Exception ex) {
                Ln.e(ex);
            }
        }
    };
    /**
     * GPS is registered only after the delay; if stop runs first, this callback is removed and GPS
     * never starts.
     */
    private Runnable mGpsDelayRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                mGpsStart = true;
                if (mGpsControler != null) {
                    mGpsControler.addListener(LocateHelper.this);
                }
            } catch (Exception ex) {
                Ln.e(ex);
            }
        }
    };
    /**
     * Last resort: reports "Time out" if nothing ended the run earlier.
     */
    private Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mListener != null) {
                    mListener.onException(new LocateException("Time out"));
                }
                stop();
            } catch (Exception ex) {
                Ln.e(ex);
            }

        }
    };

    public LocateHelper(final LocationCache LocationCache, final LocControler gpsControler, final GeoCoder geocoder) {
        mGpsControler = gpsControler;
        mGeocoder = geocoder;
        mNetControlers = new HashSet<LocControler>();
        // The main looper means all three timers run on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
        mLocationCache = LocationCache;
    }

    /**
     * Sets the current best fix without caching it and reports its provider and coordinates, plus
     * accuracy when present, to LocationInfoReporter.
     */
    public void setLocation(Application application, final Location location) {
        mLocation = location;

        try {
            double latitude;
            double longitude;
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            if (location.hasAccuracy()) {
                jsonObject.put("accuracy", location.getAccuracy());
            }
            LocationInfoReporter locationInfoReporter = null;
            locationInfoReporter = new LocationInfoReporter(application);
            if (locationInfoReporter != null) {
                locationInfoReporter.reportLocationInfo(location.getProvider(), jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addNetLocControler(final LocControler netControler) {
        mNetControlers.add(netControler);
    }

    /**
     * The builder setters only store values; they take effect at the next start, which reads them
     * when posting the timers.
     */
    public LocateHelper timeout(final long timeout) {
        //默认30秒钟
        mTimeout = timeout;
        return LocateHelper.this;
    }

    public LocateHelper expectedTime(final long expectedTime) {
        //默认3秒钟
        mExpectedTime = expectedTime;
        return LocateHelper.this;
    }

    public LocateHelper gpsDelayTime(final long gpsDelayTime) {
        mGpsDelayTime = gpsDelayTime;
        return LocateHelper.this;
    }

    public LocateHelper goonBeyondExpected(final boolean goon) {
        mGoonBeyondExpected = goon;
        return LocateHelper.this;
    }

    public LocateHelper byStep(final boolean bystep) {
        mBystep = bystep;
        return LocateHelper.this;
    }

    /**
     * Clears both the cached fix for the current cell or Wi-Fi key and the in-memory best fix.
     */
    public void removeCacheLocation() {
        if (mLocationCache != null) {
            mLocationCache.removeNowLocationCache();
        }
        mLocation = null;
    }

    public void start(final LocListener listener) {
        start(listener, true);
    }

    /**
     * When a cached fix is used, the caller gets it immediately and mListener stays null. The
     * sources and timers still run, but later fixes only update the cache until the expected-time
     * timer stops the run.
     */
    public void start(final LocListener listener, final boolean useCachedLocation) {
    	
        if (mListener == null) {
            final Location nowLocationCache = mLocationCache.getNowLocationCache();
            if (nowLocationCache != null && useCachedLocation) {
                mLocation = nowLocationCache;
                listener.onLocationGot(nowLocationCache);
            } else {
                mLocation = null;
                mListener = listener;
            }
            mGpsStart = false;
            mExpectedTimeout = false;

            // Network sources start at once; GPS is added later by mGpsDelayRunnable.
            for (final LocControler netControler : mNetControlers) {
                netControler.addListener(LocateHelper.this);
            }
            mHandler.postDelayed(mExpectedRunnable, mExpectedTime);
            mHandler.postDelayed(mGpsDelayRunnable, mGpsDelayTime);
            mHandler.postDelayed(mTimeoutRunnable, mTimeout);
        }
    }

    /**
     * Clearing mListener first makes any callback that arrives afterwards a no-op, and it lets
     * start run again.
     */
    public void stop() {
        mListener = null;
        if (mGpsControler != null) {
            mGpsControler.removeListener(LocateHelper.this);
        }
        for (final LocControler netControler : mNetControlers) {
            netControler.removeListener(LocateHelper.this);
        }
        mHandler.removeCallbacks(mExpectedRunnable);
        mHandler.removeCallbacks(mGpsDelayRunnable);
        mHandler.removeCallbacks(mTimeoutRunnable);
    }

    public void getAddress(final Location location, final TaskListener<String[]> listener) {
        mGeocoder.getAddress(location, listener);
    }

    @Override
    public void onLocationGot(final Location location) {
        // A fix is used only if it is valid and better than mLocation. Every accepted fix is
        // cached, whether or not it is reported.
        if (LocationUtils.isValidLocation(location) && LocationUtils.isBetterLocation(location, mLocation)) {
            mLocation = location;
            mLocationCache.setNowLocation(location);
            Ln.d("LocateHelper updated: %f,%f %f %s", location.getLatitude(), location.getLongitude(), location.getAccuracy(),
                    location.getProvider());
            // Example with a 3000 ms expected time and by-step mode: a fix at 1 s is reported
            // immediately, the timer at 3 s stops the run without reporting it again, and a better
            // fix after 3 s would be reported and end the run.
            if (mExpectedTimeout) {
                if (mListener != null) {
                    mListener.onLocationGot(location);
                }
                stop();
            } else if (mBystep) {
                if (mListener != null) {
                    mListener.onLocationGot(location);
                }
            }
        }
    }

    @Override
    public void onException(final Exception exception) {
        boolean hasListener = false;
        boolean gpshasListener = false;
        for (final LocControler netControler : mNetControlers) {
            hasListener = hasListener | netControler.hasListener(LocateHelper.this);
        }
        if (mGpsControler != null) {
            // GPS counts as pending until its delay has passed. If all network sources fail at 2 s
            // with the default 7 s delay, no failure is reported yet.
            gpshasListener = mGpsControler.hasListener(LocateHelper.this) || !mGpsStart;
        } else {
            gpshasListener = !mGpsStart;
        }

        // Failure is reported only once no source is still listening, and the run then stops,
        // cancelling the timers.
        if (!hasListener & !gpshasListener) {
            if (mListener != null) {
                mListener.onException(new LocateException("All attempts failed"));
            }
            stop();
        }
    }
}
