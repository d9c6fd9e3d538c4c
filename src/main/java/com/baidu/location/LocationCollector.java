package com.baidu.location;

import android.content.Context;
import android.content.IntentFilter;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Gathers cell, Wi-Fi and GPS readings, turns them into a request string and hands it to
 * registered listeners. Package-private fields are read and written directly by the listener and
 * task classes in this package.
 */
public final class LocationCollector {
    private String productName;
    private Context context;
    ArrayList callbacks;
    private ArrayList resultListeners;

    boolean stopped;
    boolean paused;

    LocationManager locationManager;
    private LocationUpdateListener locationListener;
    private GpsStatusListener gpsListener;

    TelephonyManager telephonyManager;
    private CellLocationListener cellListener;
    private String deviceId;
    private String deviceModel;

    WifiManager wifiManager;
    private WifiScanReceiver wifiReceiver;

    private String addressType;
    private String coordType;

    private final int minInterval;
    private final int maxInterval;
    private final long gpsUpdateInterval;
    private final long gpsUpdateMinTime;
    private final long wifiResultTimeout;
    private final long gpsFixTimeout;
    int usedSatelliteCount;
    Location lastLocation;
    Location lastFixLocation;
    String requestParams;
    String lastRequestParams;

    int updateInterval;
    int scanInterval;
    Handler handler;
    Runnable periodicTask;
    Runnable wifiScanTask;
    private Runnable immediateTask;
    GpsStatus gpsStatus;
    private boolean useGps;
    private UpdateMode mode;
    private boolean immediatePending;

    int lac;
    int cid;
    int mcc;
    int mnc;
    int lastLac;
    int lastCid;
    List wifiResults;
    List lastWifiResults;
    List cellRecords;

    private long lastWifiTime;
    long lastGpsTime;

    static Method cellIdMethod = null;
    static Method netIdMethod = null;
    static Class cdmaLocationClass = null;
    {
        // Starts stopped, so nothing is collected until start() runs.
        productName = "default";

        callbacks = new ArrayList();
        resultListeners = null;

        stopped = true;
        locationManager = null;
        locationListener = null;
        gpsListener = null;
        telephonyManager = null;
        wifiManager = null;
        wifiReceiver = null;

        addressType = "detail";
        coordType = "bd09";

        // Times are in milliseconds. The scan interval is clamped to 3000..30000, Wi-Fi results
        // expire after 65000, and GPS without a fix is dropped after 15000.
        minInterval = 3000;
        maxInterval = 30000;
        gpsUpdateInterval = 1000;
        gpsUpdateMinTime = 1000;
        wifiResultTimeout = 65000;
        gpsFixTimeout = 15000;

        lastWifiResults = null;
        lastFixLocation = null;

        updateInterval = 3000;
        handler = null;
        periodicTask = null;
        wifiScanTask = null;
        immediateTask = null;
        useGps = true;

        mode = UpdateMode.Background;
        immediatePending = false;
    }

    public LocationCollector(Context context) {
        this.context = context;
    }

    /**
     * Produces "&cl=mcc|mnc|lac|cid" and then "&clt=" with the cell history. Earlier records hold
     * how long each cell was held, since CellLocationListener turns their start time into a
     * duration. They are reported in seconds. The newest record holds a start time, so its age is
     * sent instead, followed by the update interval. Example: newest cell seen 7500 ms ago with
     * updateInterval 3000 ends in "|7;3".
     */
    private String buildCellQuery(int mcc2, int mnc2, int lac2, int cid2,
                                  List vecCellRecords_in) {
        StringBuffer sb = new StringBuffer(256);

        //current cell
        sb.append(String.format("&cl=%d|%d|%d|%d", mcc2, mnc2, lac2, cid2));

        //last cell vector
        int iSize = cellRecords.size();
        if (iSize > 0) {
            sb.append("&clt=");
            for (int i = 0; i < iSize; i++) {
                CellRecord oCurCell = (CellRecord) cellRecords.get(i);
                if (i != iSize - 1) {
                    sb.append(String.format("%d|%d|%d|%d|%d;",
                                            oCurCell.mcc, oCurCell.mnc,
                                            oCurCell.lac, oCurCell.cid,
                                            oCurCell.timestamp / 1000));
                } else {
                    sb.append(String.format("%d|%d|%d|%d|%d;%d",
                                            oCurCell.mcc, oCurCell.mnc,
                                            oCurCell.lac, oCurCell.cid,
                                            (System.currentTimeMillis() -
                                             oCurCell.timestamp) / 1000,
                                            updateInterval / 1000));
                }
            }
        }

        return sb.toString();
    }

    /**
     * Emits "&wf=" and then up to ten access points, strongest first, as "bssid;level;" joined by
     * "|". Example: "00:11:22:33:44:55" at -60 becomes "001122334455;60;". Entries with level 0
     * are skipped but still count toward the ten. Returns an empty string if all are skipped.
     */
    private String buildWifiQuery(List results) {
        StringBuffer sb = new StringBuffer(256);
        boolean build = true;
        int i = 0;
        int iSize = results.size();

        final int iMaxWifiNum = 10;

        // Reorders the caller's list in place.
        sortByLevel(results);

        if (iSize > iMaxWifiNum) {
            iSize = iMaxWifiNum;
        }
        for (i = 0; i < iSize; i++) {
            if (0 == ((ScanResult) results.get(i)).level) {
                continue;
            }
            if (build) {
                sb.append("&wf=");
                sb.append(((ScanResult) results.get(i)).BSSID.replace(":", ""));
                int level = ((ScanResult) results.get(i)).level;
                if (level < 0) {
                    level = -level;
                }
                sb.append(String.format(";%d;", level));
                build = false;
            } else {
                sb.append("|");
                sb.append(((ScanResult) results.get(i)).BSSID.replace(":", ""));
                int level = ((ScanResult) results.get(i)).level;
                if (level < 0) {
                    level = -level;
                }
                sb.append(String.format(";%d;", level));
            }
        }
        return sb.toString();
    }

    /**
     * Bubble sort in descending level order. It stops early after a pass with no swap, and equal
     * levels keep their order.
     */
    private static void sortByLevel(List list) {
        int i = list.size() - 1;
        boolean changed = true;

        while (i > 0 && changed) {
            changed = false;
            for (int j = 0; j < i; j++) {
                if (((ScanResult) list.get(j)).level <
                    ((ScanResult) list.get(j + 1)).level) {
                    ScanResult temp = (ScanResult) list.get(j + 1);
                    list.set(j + 1, list.get(j));
                    list.set(j, temp);
                    changed = true;
                }
            }
            i--;
        }
    }

    /**
     * Acts only in Immediat mode while scheduleImmediate has a request pending. Listeners are
     * always called, with null when nothing changed. The last* snapshot moves only when a request
     * was built.
     */
    final void notifyResults() {
        String request = null;

        if (mode == UpdateMode.Immediat && immediatePending) {
            if (hasLocationChanged()) {
                if (buildRequestParams()) {
                    request = requestParams;
                    lastLac = lac;
                    lastCid = cid;
                    lastWifiResults = wifiResults;
                    lastFixLocation = lastLocation;
                    lastRequestParams = requestParams;
                }
            }
            if (resultListeners != null && resultListeners.size() > 0) {
                Iterator iterator = resultListeners.iterator();
                while (iterator.hasNext()) {
                    ResultListener listener = (ResultListener) iterator.next();
                    listener.onResult(request);
                }
            }

            // Clearing the flag and the task lets scheduleImmediate post again.
            immediatePending = false;
            if (handler != null && immediateTask != null) {
                handler.removeCallbacks(immediateTask);
            }
            immediateTask = null;
        }
    }

    /**
     * Rebuilds requestParams from the current cell, GPS and Wi-Fi state. Returns false and leaves
     * requestParams empty only when no part appended anything.
     */
    final boolean buildRequestParams() {
        boolean ok;
        requestParams = "";
        StringBuffer sb = new StringBuffer(1024);

        //cellId param
        String param = buildCellQuery(mcc, mnc, lac, cid, null);
        if ((param != null) && (param.length() > 0)) {
            sb.append(param);
        }

        //gps param
        param = null;
        Location location = lastLocation;
        // A position within 0.0001 degrees of 0,0 on both axes counts as no fix and is left out.
        if ((location != null) && ((location.getLongitude() <= -0.0001) || (location.getLongitude() >= 0.0001)
                                   || (location.getLatitude() <= -0.0001) || (location.getLatitude() >= 0.0001))) {
            double d1 = location.getLongitude();
            double d2 = location.getLatitude();
            // Converts m/s to km/h, e.g. 10 m/s gives "&s=36.0".
            float f1 = (float) (3.6 * location.getSpeed());
            float f2 = location.getBearing();
            param = String.format("&ll=%.5f|%.5f&s=%.1f&d=%.1f", d1, d2, f1, f2);
        }

        if ((param != null) && (param.length() > 0)) {
            sb.append(param);
        }

        //wifiId param
        if ((wifiResults != null) && (wifiResults.size() > 0)) {
            param = buildWifiQuery(wifiResults);

            if ((param != null) && (param.length() > 0)) {
                sb.append(param);
            }
        }

        final String kEncryStart = "|tp=";

        if (sb.toString().length() > 0) {
            sb.append("&addr=");
            sb.append(addressType);

            sb.append("&coor=");
            sb.append(coordType);

            sb.append("&os=android");
            sb.append("&prod=");
            sb.append(productName);

            if (deviceId != null && deviceId.length() > 0) {
                sb.append("&im=");
                sb.append(deviceId);
            }

            if (deviceModel != null && deviceModel.length() > 0) {
                sb.append("&mb=");
                sb.append(deviceModel);
            }

            // The "|tp=2" suffix is added after encoding, so it goes out as is.
            requestParams = RequestEncoder.encode(sb.toString()) + kEncryStart + "2";
            ok = true;
        } else {
            ok = false;
        }

        return ok;
    }

    /**
     * Uses reflection so this class loads even where the CDMA class or its getters are absent.
     * Returns 0 on success, -1 if any lookup fails.
     */
    static int initCdmaMethods() {
        int iRet = 0;
        try {
            cdmaLocationClass = Class.forName(
                                    "android.telephony.cdma.CdmaCellLocation");
            cellIdMethod = cdmaLocationClass.getMethod("getBaseStationId");
            netIdMethod = cdmaLocationClass.getMethod("getNetworkId");
        } catch (Exception e) {
            iRet = -1;
            e.printStackTrace();
        }

        return iRet;
    }

    /**
     * Expiry runs first and may clear Wi-Fi or GPS data. Then the result is false with no data at
     * all, and true if a fix appeared, vanished or moved more than 0.0001 degrees. Otherwise it is
     * true unless the Wi-Fi set is largely the same and the cell is unchanged.
     */
    final boolean hasLocationChanged() {
        boolean changed;
        if (wifiResults != null &&
            System.currentTimeMillis() - lastWifiTime > wifiResultTimeout) {
            wifiResults = null;
        }
        // lastGpsTime marks when the fix was lost, so this drops a location kept more than 15 s
        // without 3 satellites. Re-registering restarts GPS updates, and failures are ignored so
        // the decision still runs.
        if (useGps && (usedSatelliteCount < 3) && lastLocation != null &&
            System.currentTimeMillis() - lastGpsTime > gpsFixTimeout) {
            lastLocation = null;
            try {
                locationManager.removeUpdates(locationListener);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                                       gpsUpdateInterval, 20, this.locationListener);
            } catch (Exception e) {
            }
        }
        if (lastLocation == null && (wifiResults == null || wifiResults.size() == 0) &&
            cid <= 0 && lac <= 0) {
            changed = false;
        } else if ((lastLocation != null && lastFixLocation == null)
                   || (lastLocation == null && lastFixLocation != null)) {
            changed = true;
        } else if (lastLocation != null && lastFixLocation != null
                   && (Math.abs(lastLocation.getLatitude() -
                                lastFixLocation.getLatitude()) > 0.0001 || Math.abs(lastLocation.getLongitude() -
                                                                                    lastFixLocation.getLongitude()) > 0.0001)) {
            changed = true;
        } else {
            changed = true;

            List currentResults = wifiResults;
            List previousResults = lastWifiResults;
            int currentSize;
            int previousSize;
            // true when more than half of the previous access points are still visible
            boolean sameWifi = false;

            // The same list object, including both null, counts as the same Wi-Fi.
            if (currentResults == previousResults) {
                sameWifi = true;
            } else if (currentResults != null && previousResults != null) {
                currentSize = currentResults.size();
                previousSize = previousResults.size();

                if (currentSize == 0 && previousSize == 0) {
                    sameWifi = true;
                } else if (currentSize != 0 && previousSize != 0) {
                    int count = 0;
                    for (int i = 0; i < currentSize; i++) {
                        String currentBssid = ((ScanResult) currentResults.get(
                                                  i)).BSSID;
                        if (currentBssid != null) {
                            for (int j = 0; j < previousSize; j++) {
                                if (currentBssid.equals(((ScanResult) previousResults.get(
                                                            j)).BSSID)) {
                                    count++;
                                    break;
                                }
                            }
                        }
                    }
                    // Example: 5 earlier APs with 3 still seen gives 3 > 2, so the set is the
                    // same. With 1 earlier AP, that one must match.
                    sameWifi = count > previousSize / 2;
                }
            }

            if (sameWifi) {
                // With the Wi-Fi unchanged, the result depends on the cell alone.
                changed = lastLac != lac || lastCid != cid;
            }
        }

        return changed;
    }

    public final void setMode(UpdateMode mode) {
        this.mode = mode;
    }

    /**
     * Duplicates are ignored. The list is created on first use and dropped by clearListeners.
     */
    public final void addResultListener(ResultListener listener) {
        if (resultListeners == null) {
            resultListeners = new ArrayList();
        }
        if (!resultListeners.contains(listener)) {
            resultListeners.add(listener);
        }

    }

    public final void addLocationCallback(ResultCallback callback) {
        if (callback != null && callbacks != null && !callbacks.contains(
                    callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Null or empty values are ignored, and longer values are cut to 128 chars.
     */
    public final void setAddressType(String type) {
        if (type != null) {
            int length = type.length();
            if (length > 0) {
                if (length <= 128) {
                    addressType = type;
                } else {
                    addressType = type.substring(0, 128);
                }
            }
        }
    }

    /**
     * The timestamp drives the 65 s expiry. notifyResults does nothing unless an immediate request
     * is pending, so scan results can end its wait early.
     */
    protected final void setWifiResults(List results) {
        wifiResults = results;
        lastWifiTime = System.currentTimeMillis();
        notifyResults();
    }

    /**
     * GPS can only be turned off while stopped, and it takes effect at the next start(). Returns
     * false while running.
     */
    public final boolean disableGps() {
        boolean disabled = false;
        if (stopped) {
            useGps = false;
            disabled = true;
        }
        return disabled;
    }

    /**
     * Null or empty values are ignored, and longer values are cut to 16 chars.
     */
    public final void setCoordType(String type) {
        if (type != null) {
            int length = type.length();
            if (length > 0) {
                if (length <= 16) {
                    coordType = type;
                } else {
                    coordType = type.substring(0, 16);
                }
            }
        }
    }

    /**
     * A fix needs at least 3 satellites used and a known location.
     */
    public final boolean hasFix() {
        return usedSatelliteCount >= 3 && lastLocation != null;
    }

    /**
     * Returns 1 if already running, else 0. All collected state is reset so nothing from a
     * previous run is reported. -1 satellites marks no status yet.
     */
    public final int start() {
        int iRet = 0;

        if (!stopped) {
            iRet = 1;
        } else {
            stopped = false;
            paused = false;
            usedSatelliteCount = -1;
            wifiResults = null;
            lastLocation = null;
            lac = 0;
            cid = 0;
            mcc = 0;
            mnc = 0;
            lastLac = 0;
            lastCid = 0;
            lastWifiResults = null;
            lastFixLocation = null;
            requestParams = null;
            lastRequestParams = null;
            lastWifiTime = 0;
            lastGpsTime = 0;
            cellRecords = new LinkedList();

            //set update interval
            scanInterval = updateInterval;
            // Example: 1000 becomes 3000, and 60000 becomes 30000.
            if (scanInterval < minInterval) {
                scanInterval = minInterval;
            } else if (scanInterval > maxInterval) {
                scanInterval = maxInterval;
            }

            //init mcc+mnc+lac+cid
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager)
                                   context.getSystemService(
                                       Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    cellListener = new CellLocationListener(this);
                    telephonyManager.listen(cellListener,
                                            PhoneStateListener.LISTEN_CELL_LOCATION);
                    deviceId = telephonyManager.getDeviceId();
                    // deviceId and model are sent as &im= and &mb= when non-empty.
                    deviceModel = Build.MODEL;
                }
            }

            //get wifi
            if (wifiManager == null) {
                wifiManager = (WifiManager) context.getSystemService(
                                  Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    if (wifiReceiver == null) {
                        wifiReceiver = new WifiScanReceiver(this);
                    }
                    context.registerReceiver(wifiReceiver,
                                             new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
                }
            }

            if (!useGps) {
                locationManager = null;
                locationListener = null;
            } else if (locationManager == null) {
                locationManager = (LocationManager) context.getSystemService(
                                      Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    gpsStatus = null;
                    locationListener = new LocationUpdateListener(this);
                    // Both bounds are 1000, so GPS always requests 1000 ms updates with a 20 m
                    // minimum distance.
                    long updateInterval = this.updateInterval;
                    if (updateInterval < gpsUpdateMinTime || updateInterval > gpsUpdateInterval) {
                        updateInterval = gpsUpdateMinTime;
                    }
                    locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        updateInterval, 20, locationListener);
                    gpsListener = new GpsStatusListener(this);
                    locationManager.addGpsStatusListener(gpsListener);
                }
            }

            // new Handler() binds to the calling thread's Looper, so start() needs a Looper
            // thread. All tasks then run on that thread.
            if (handler == null) {
                handler = new Handler();
            }

            // Background mode polls: one Wi-Fi scan now and the first periodic check after 2 s.
            // Other modes schedule nothing here, and scheduleImmediate drives them.
            if (mode == UpdateMode.Background) {
                if (wifiManager != null) {
                    if (wifiScanTask == null) {
                        wifiScanTask = new WifiScanTask(this);
                        handler.postDelayed(wifiScanTask, 0);
                    }
                }
                if (periodicTask == null) {
                    periodicTask = new PeriodicLocationTask(this);
                    handler.postDelayed(periodicTask, 2000);
                }
            } else {
                UpdateMode updateMode = mode;
                UpdateMode updateMode2 = UpdateMode.Immediat;
            }
            immediateTask = null;
        }

        return iRet;
    }

    /**
     * Unregistration is skipped while paused. Callbacks and result listeners are cleared, so they
     * must be added again before the next start().
     */
    public final void stop() {
        if (!stopped) {
            stopped = true;

            if (!paused) {
                if (wifiReceiver != null) {
                    if (context != null) {
                        context.unregisterReceiver(wifiReceiver);
                    }
                }
                if (locationManager != null) {
                    try {
                        if (locationListener != null) {
                            locationManager.removeUpdates(locationListener);
                        }
                        if (gpsListener != null) {
                            locationManager.removeGpsStatusListener(gpsListener);
                        }
                    } catch (Exception e) {
                    }
                }
                if (telephonyManager != null && cellListener != null) {
                    telephonyManager.listen(cellListener,
                                            PhoneStateListener.LISTEN_NONE);
                }
            }

            // Null managers make the next start() reacquire them and register again.
            wifiManager = null;
            telephonyManager = null;
            locationManager = null;
            wifiReceiver = null;

            if (handler != null) {
                try {
                    if (periodicTask != null) {
                        handler.removeCallbacks(periodicTask);
                    }
                    if (wifiScanTask != null) {
                        handler.removeCallbacks(wifiScanTask);
                    }
                    if (immediateTask != null) {
                        handler.removeCallbacks(immediateTask);
                    }
                } catch (Exception e) {
                    Log.d("stop:", e.getMessage());
                }
            }

            handler = null;
            periodicTask = null;
            wifiScanTask = null;
            immediateTask = null;
            immediatePending = false;
            lastRequestParams = null;
            lastLocation = null;
            callbacks.clear();
            clearListeners();
            if (cellRecords != null) {
                cellRecords.clear();
                cellRecords = null;
            }
        }
    }

    public final String getLastRequestParams() {
        return lastRequestParams;
    }

    /**
     * Posts only in Immediat mode, after start(), with no request pending. If a Wi-Fi scan starts
     * it waits up to 10 s for results, otherwise 10 ms. Returns false when nothing was posted.
     */
    public final boolean scheduleImmediate() {
        if (mode == UpdateMode.Immediat && handler != null && immediateTask == null) {
            int delayMillis = 10;
            if (wifiManager.isWifiEnabled()) {
                if (wifiManager.startScan()) {
                    delayMillis = 10000;
                }
            }
            immediatePending = true;
            immediateTask = new ImmediateScanTask(this);
            handler.postDelayed(immediateTask, delayMillis);
            return true;
        }
        return false;
    }

    public final void clearListeners() {
        if (resultListeners != null) {
            resultListeners.clear();
            resultListeners = null;
        }
    }
}
