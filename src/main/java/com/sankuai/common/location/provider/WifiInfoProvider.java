package com.sankuai.common.location.provider;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the latest Wi-Fi scan results into either one BSSID or a JSON list of access points. Both
 * methods read the results afresh, sort them with a comparator built on this provider and skip
 * entries that have no BSSID. No scan is started here; the methods use whatever results the
 * WifiManager last holds.
 */
public final class WifiInfoProvider {

    private final WifiManager wifiManager;

    public WifiInfoProvider(Context context) {
        // The Wi-Fi service is fetched once; scan results are read on each call.
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public final String getFirstBSSID() {

        List<ScanResult> scanList = wifiManager.getScanResults();
        if (scanList == null || scanList.isEmpty()) {
            // The empty string comes back both when nothing was scanned and when no entry has a
            // BSSID, so callers cannot tell the two apart.
            return "";
        }

        // The returned list is sorted in place by WifiApComparator, and the first entry with a
        // BSSID after sorting wins.
        Collections.sort(scanList, new WifiApComparator(this));
        int length = scanList.size();
        for (int i = 0; i < length; i++) {
            ScanResult scanResult = scanList.get(i);
            if (scanResult.BSSID != null) {
                return scanResult.BSSID;
            }
        }
        return "";
    }

    /**
     * Puts the scanned Wi-Fi access points, strongest first, into the given body.
     */
    public final boolean addWifiInfo(JSONObject body) throws JSONException {
        List<ScanResult> scanList = wifiManager.getScanResults();
        if (scanList == null || scanList.isEmpty()) {
            return false;
        }

        // This method sorts with WifiTowerComparator, not the comparator getFirstBSSID uses.
        Collections.sort(scanList, new WifiTowerComparator(this));
        final JSONArray wifiTowers = new JSONArray();
        int length = scanList.size();
        for(int i = 0; i < length; i++) {
            ScanResult scanResult = scanList.get(i);
            // Entries without a BSSID are skipped, so wifi_towers can be an empty array while the
            // method still returns true.
            if (scanResult.BSSID != null) {
                JSONObject tower = new JSONObject();
                tower.put("mac_address", scanResult.BSSID);
                tower.put("signal_strength", scanResult.level);
                tower.put("ssid", scanResult.SSID);
                wifiTowers.put(tower);
            }
        }

        body.put("wifi_towers", wifiTowers);
        return true;
    }
}
