/*
 * Finds a location by posting cell data from RadioInfoProvider and Wi‑Fi scan results as JSON to a
 * network location service, then passes the result to registered LocListener instances. Adding a
 * new listener calls start. On the first call start builds and sends the request through
 * notifyChange, and on every call it rearms a timeout on a main-looper handler. The convertor
 * parses the reply into an android Location, keeps any returned access token for the next request
 * and caches the address in LocationCacheManage; on success mNetListener notifies listeners and
 * stops. A network error or the timeout sends onException to every listener, clears the set and
 * stops, and removing the last listener also stops and cancels the request.
 */
package com.sankuai.common.location.controler.imp;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sankuai.common.location.LocListener;
import com.sankuai.common.location.LocateException;
import com.sankuai.common.location.LocationCacheManage;
import com.sankuai.common.location.controler.LocControler;
import com.sankuai.common.location.provider.RadioInfoProvider;
import com.sankuai.common.net.Convertor;
import com.sankuai.common.net.Post;
import com.sankuai.common.net.TaskListener;

import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.util.Ln;
import roboguice.util.Strings;

public class GearsControler implements LocControler {

    public static final String GEARS_PROVIDER = "Gears";

    private static final String GEARS_URL = "https://api.locate.example/locate/v1/location/bynet";
    private final TelephonyManager mTeleManager;
    private final WifiManager mWifiManager;

    private final Set<LocListener> mListeners;
    private Post<Location> mPost;
    /**
     * Starts empty, is replaced by any access_token in a reply, and is sent with the next request.
     */
    private String mToken = "";
    /**
     * Set when a request is sent and cleared on network error or stop; notifyChange sends nothing
     * while it is true.
     */
    private boolean mPostIsRunning = false;
    private final RadioInfoProvider mRadioInfoProvider;
    private WifiInfoProvider mWifiInfoProvider = new WifiInfoProvider();
    private boolean mRunning;
    private Handler mHandler;
    private final long mTimeout;

    public GearsControler(Application context, long timeout) {
        this.mTeleManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        this.mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mListeners = new HashSet<LocListener>();
        this.mTimeout = timeout;
        this.mRadioInfoProvider = new RadioInfoProvider(context);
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
        boolean modified = mListeners.remove(listener);
        // Stops only when this removal empties the set; with two listeners, removing one leaves
        // the request running.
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

    private void start() {
        if (!mRunning) {
            mRunning = true;
            // If notifyChange finds no cell or Wi‑Fi data it sends nothing, and the timeout is
            // then what fails the listeners.
            notifyChange();
        }
        mHandler.removeCallbacks(mTimeoutRunnable);
        mHandler.postDelayed(mTimeoutRunnable, mTimeout);

    }

    private void stop() {
        if (mRunning) {
            mRunning = false;
            mPostIsRunning = false;
            if (mPost != null) {
                // The listener is detached before cancelling, so the cancelled task has nothing of
                // this object to call back.
                mPost.setListener(null).cancel(true);
            }
            mHandler.removeCallbacks(mTimeoutRunnable);
        }
    }

    private void onLocationException(LocateException e) {
        for (LocListener listener : new HashSet<LocListener>(mListeners)) {
            listener.onException(e);
        }
        mListeners.clear();
        stop();
    }

    private Post<Location> getPost(JSONObject info) {
        if (mToken != null) {
            try {
                info.put("access_token", mToken);
            } catch (JSONException e) {
                Ln.d(e);
            }
        }
        Post<Location> post = new Post<Location>() {

            @Override
            protected HttpUriRequest getRequest() throws Exception {
                HttpPost httpPost = new HttpPost(mUrl);
                // Only the first param becomes the POST body; with no params the post has no
                // entity.
                if (mParams.length > 0) {
                    StringEntity se = new StringEntity(mParams[0]);
                    httpPost.setEntity(se);
                }
                return httpPost;
            }

        };
        post.setConvertor(convertor).setListener(mNetListener);
        post.setUrl(GEARS_URL).setParams(new String[]{info.toString()});
        return post;
    }

    private Convertor<Location> convertor = new Convertor<Location>() {

        @Override
        public Location convert(InputStream response) throws Exception {
            String result = Strings.toString(response);
            JSONObject jo = new JSONObject(result);

            // The two-argument optString keeps the previous token when the reply has none.
            mToken = jo.optString("access_token", mToken);
            // getJSONObject throws when data or coords is missing, so such a reply raises out of
            // convert.
            JSONObject locJO = jo.getJSONObject("data").getJSONObject("coords");

            if (locJO == null) {
                throw new LocateException("获取位置失败");
            }

            Location loc = new Location(GEARS_PROVIDER);
            loc.setLatitude(locJO.optDouble("lat"));
            // Longitude uses getDouble and so throws when absent, while the other fields use
            // optDouble and become NaN.
            loc.setLongitude(locJO.getDouble("lng"));
            loc.setAltitude(locJO.optDouble("altitude"));
            // Accuracy is cut to a whole number, so 35.8 becomes 35 and a missing value (NaN)
            // becomes 0.
            loc.setAccuracy(Double.valueOf(locJO.optDouble("accuracy")).intValue());
            loc.setTime(System.currentTimeMillis());

            // 精度超过二十公里视为定位失败
            if (loc.getAccuracy() > 20000) {
                throw new LocateException("获取位置失败");
            }
            // Any failure while reading the address skips caching it but still returns the
            // location.
            try {
                JSONObject addressObject = jo.getJSONObject("data").getJSONObject("address");
                String[] address = new String[3];
                // The province stands in when the city is empty.
                if (TextUtils.isEmpty(addressObject.getString("city"))) {
                    address[0] = addressObject.getString("province");
                } else {
                    address[0] = addressObject.getString("city");
                }
                int indexOfCity = address[0].lastIndexOf("市");
                // A trailing 市 is cut at its last position, so 北京市 (index 2) becomes 北京; a name
                // that starts with 市 is left whole.
                if (indexOfCity > 0 && indexOfCity < address[0].length()) {
                    address[0] = address[0].substring(0, indexOfCity);
                }
                address[1] = addressObject.getString("district");
                address[2] = addressObject.getString("detail");
                // The address is cached as city, district and detail, in that order.
                LocationCacheManage.getInstance().putLocation(loc, address);
            } catch (Exception e) {
            }
            return loc;
        }

    };

    private TaskListener<Location> mNetListener = new TaskListener<Location>() {

        @Override
        public void onException(Exception e) {
            Ln.d(e);
            // The network listener is detached and the flag cleared before every listener is
            // failed and the set cleared.
            mPost.setListener(null);
            mPostIsRunning = false;
            LocateException ex = new LocateException("Gears Net Error", e);
            onLocationException(ex);
        }

        @Override
        public void onSuccess(Location result) throws Exception {
            // Listeners are notified over a copy and left registered; stop then clears
            // mPostIsRunning so a later start can send again.
            for (LocListener listener : new HashSet<LocListener>(mListeners)) {
                listener.onLocationGot(result);
            }
            mPost.setListener(null);
            stop();
        }

        @Override
        public void onPreExcute() {
        }

        @Override
        public void onInterrupted(Exception e) {
        }

        @Override
        public void onFinally() {
        }
    };

    /**
     * Posted by start and removed by stop; when it fires, every listener gets onException and the
     * set is cleared.
     */
    private Runnable mTimeoutRunnable = new Runnable() {

        @Override
        public void run() {
            LocateException e = new LocateException("Gears Timeout");
            onLocationException(e);
        }
    };

    /**
     * Builds the request JSON with fixed version, host and request_address fields, then lets the
     * cell and Wi‑Fi providers add their data. The request is sent only if at least one provider
     * reports data; any exception is logged and nothing is sent.
     */
    private void notifyChange() {
        if (!mPostIsRunning) {
            try {
                JSONObject holder = new JSONObject();

                holder.put("version", "1.1.0");
                holder.put("host", "maps.google.com");
                holder.put("request_address", true);
                boolean hasRadioInfo = mRadioInfoProvider.addCellInfo(holder);
                boolean hasWifiInfo = mWifiInfoProvider.addWifiInfo(holder);

                if (hasRadioInfo || hasWifiInfo) {
                    Ln.d(holder);
                    // The flag is set before execute so a repeated call cannot start a second
                    // request.
                    mPostIsRunning = true;
                    mPost = getPost(holder);
                    mPost.execute();
                }
            } catch (Exception e) {
                Ln.d(e);
            }
        }
    }

    private class WifiInfoProvider {
        /**
         * Reports whether the scan list is non-empty, even if every entry is later skipped for
         * lacking a BSSID, in which case an empty wifi_towers array is added.
         */
        public boolean addWifiInfo(JSONObject holder) throws JSONException {
            List<ScanResult> scanResults = mWifiManager.getScanResults();
            boolean notEmpty = false;
            if (scanResults != null && !scanResults.isEmpty()) {
                notEmpty = true;

                Collections.sort(scanResults, new Comparator<ScanResult>() {
                    @Override
                    public int compare(ScanResult scanResultL, ScanResult scanResultR) {
                        // Sorts strongest first: for levels -70 on the left and -40 on the right
                        // this returns 30, placing -40 ahead.
                        return scanResultR.level - scanResultL.level;
                    }
                });

                JSONArray wifiArray = new JSONArray();
                for (int i = 0, n = scanResults.size(); i < n; i++) {
                    ScanResult scanResult = scanResults.get(i);
                    if (scanResult.BSSID != null) {
                        JSONObject data = new JSONObject();
                        data.put("mac_address", scanResult.BSSID);
                        data.put("signal_strength", scanResult.level);
                        data.put("ssid", scanResult.SSID);
                        wifiArray.put(data);
                    }
                }
                holder.put("wifi_towers", wifiArray);
            }
            return notEmpty;
        }
    }

}
