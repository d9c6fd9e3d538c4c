/*
 * Gets one location fix from the Baidu LocationClient and hands it to registered LocListener
 * instances. Adding a new listener calls start. On the first call start starts the client and asks
 * for a location, on later calls it only asks again, and each call rearms a timeout on a
 * main-looper handler. The receive callback turns the JSON reply into an android Location, stores
 * it in the injected LocationCache, notifies every listener and stops. A failed reply, a parse
 * error or the timeout instead sends onException to every listener, clears the set and stops;
 * mRunning pairs each start with one stop.
 */
package com.sankuai.common.location.controler.imp;

import android.app.Application;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocServiceMode;
import com.baidu.location.LocationClient;
import com.baidu.location.ReceiveListener;
import com.google.inject.Inject;
import com.sankuai.common.location.LocListener;
import com.sankuai.common.location.LocateException;
import com.sankuai.common.location.LocationCache;
import com.sankuai.common.location.controler.LocControler;
import com.sankuai.common.location.reporter.LocationInfoReporter;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.util.Ln;

public class BaiduLocControler implements LocControler {
	public static final String BAIDU_PROVIDER = "baidu";
	public static final String GEO_MEITUAN_URL = "https://api.locate.example/locate/v1/addr/latlng/";
	public static final String COOR_TYPE = "gcj02";

	private final LocationClient mLocationClient;

	/**
	 * A null reply or the "InternetException" string makes the client ask again instead of
	 * failing, so only the timeout ends such retries.
	 */
	private ReceiveListener mReceiveListener = new ReceiveListener() {

		@Override
		public void onReceive(String address) {
			try {
				Ln.d("baidu locate result:" + address);
				if (address != null && !"InternetException".equals(address)) {
					JSONObject mJSONO = new JSONObject(address);
					JSONObject contentJSON = mJSONO.optJSONObject("content");
					JSONObject resultJSON = mJSONO.optJSONObject("result");
					String errorStr = resultJSON.optString("error");
					// Only an error value of "161" is read as a fix; any other value fails every
					// listener.
					if (!"161".equals(errorStr)) {
						LocateException e = new LocateException("Baidu Locate Fail");
						onLocationException(e);
					} else {
						if (mLocationInfoReporter != null) {
							mLocationInfoReporter.reportLocationInfo(BAIDU_PROVIDER, address);
						}
						double accuracy = contentJSON.optDouble("radius");
						JSONObject pointJSON = contentJSON.optJSONObject("point");
						double lon = pointJSON.optDouble("x");
						// The point's x is used as longitude and y as latitude; org.json's
						// optDouble gives NaN for a missing key.
						double lat = pointJSON.optDouble("y");
						Location result = new Location(BAIDU_PROVIDER);
						result.setTime(System.currentTimeMillis());
						result.setAccuracy((float) accuracy);
						result.setLatitude(lat);
						result.setLongitude(lon);
						// The cache is updated before listeners run, so a listener that reads it
						// sees this fix.
						mLocationCache.setNowLocation(result);
						// A copy is iterated so listeners may add or remove listeners from inside
						// the callback.
						for (LocListener listener : new HashSet<LocListener>(mListeners)) {
							listener.onLocationGot(result);
						}
						// Listeners stay registered after a fix, so adding one of them again does
						// not start a new request.
						stop();
					}
				} else {
					mLocationClient.getLocation();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				LocateException ex = new LocateException("Baidu JSONException", e);
				onLocationException(ex);
			} catch (Exception e) {
				e.printStackTrace();
				LocateException ex = new LocateException("Baidu Locate Exception", e);
				onLocationException(ex);
			}
		}
	};

	private Runnable mTimeoutRunnable = new Runnable() {

		@Override
		public void run() {
			LocateException e = new LocateException("Baidu Timeout");
			onLocationException(e);
		}
	};

	@Inject
	private LocationCache mLocationCache;
	private Set<LocListener> mListeners;
	private LocationInfoReporter mLocationInfoReporter;

	private boolean mRunning;
	private final Handler mHandler;
	private final Application mContext;
	private final long mTimeout;

	@Inject
	public BaiduLocControler(Application context, long timeout) {
		mLocationClient = new LocationClient(context);
		mLocationClient.closeGPS();
		mLocationClient.setCoorType(COOR_TYPE);
		mLocationClient.setAddrType("country|province|city|district|street|street_number");
		mLocationClient.setServiceMode(LocServiceMode.Immediat);
		this.mContext = context;
		this.mTimeout = timeout;
		this.mHandler = new Handler(Looper.getMainLooper());
		this.mListeners = new HashSet<LocListener>();
	}

	@Override
	public void addListener(LocListener listener) {
		boolean modified = mListeners.add(listener);
		if (modified) {
			start();
		}
	}

	@Override
	public void removeListener(LocListener listener) {
		mListeners.remove(listener);
	}

	@Override
	public boolean isRunning() {
		return mRunning;
	}

	@Override
	public boolean hasListener(LocListener listener) {
		return mListeners.contains(listener);
	}

	private void start() {
		Ln.d("baidu locate start.");
		if (!mRunning) {
			mRunning = true;
			mLocationInfoReporter = new LocationInfoReporter(mContext);
			mLocationClient.addRecerveListener(mReceiveListener);
			mLocationClient.start();
			mLocationClient.getLocation();
		} else {
			mLocationClient.getLocation();
		}
		// Removing first keeps a single pending timeout; with a 10000 ms timeout, a second
		// listener added after 4000 ms moves the deadline to 14000 ms.
		mHandler.removeCallbacks(mTimeoutRunnable);
		mHandler.postDelayed(mTimeoutRunnable, mTimeout);
	}

	private void stop() {
		Ln.d("baidu locate stop.");
		if (mRunning) {
			mRunning = false;
			mLocationClient.removeReceiveListeners();
			mLocationClient.stop();
			mHandler.removeCallbacks(mTimeoutRunnable);
		}
	}

	private void onLocationException(LocateException e) {
		for (LocListener listener : new HashSet<LocListener>(mListeners)) {
			listener.onException(e);
		}
		// Clearing the set means the next addListener of any listener starts a fresh request.
		mListeners.clear();
		stop();
	}

}
