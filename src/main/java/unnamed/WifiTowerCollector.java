/*
 * Adds the current wifi scan results to a GearsLocationProvider request as a "wifi_towers" array,
 * strongest signal first, each with mac_address, signal_strength and ssid. It returns whether any
 * scan results existed, and the provider combines that with the cell result to decide whether to
 * send.
 */
package unnamed;

import android.net.wifi.ScanResult;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WifiTowerCollector {
    final GearsLocationProvider locator;

    private WifiTowerCollector(GearsLocationProvider locator) {
        this.locator = locator;
    }

    WifiTowerCollector(GearsLocationProvider locator, byte ignored) {
        this(locator);
    }

    public final boolean collectWifi(JSONObject request) throws JSONException {
        boolean hasWifi = false;
        List wifiTowers = this.locator.wifiManager.getScanResults();
        if (wifiTowers != null && !wifiTowers.isEmpty()) {
            // Strongest signal first
            Collections.sort(wifiTowers, new ScanResultComparator(this));
            JSONArray towersJson = new JSONArray();
            int i = 0;

            for (int size = wifiTowers.size(); i < size; ++i) {
                ScanResult tower = (ScanResult) wifiTowers.get(i);

                // Results without a BSSID are skipped, but hasWifi is still set, so the array can
                // be empty while the method reports wifi data.
                if (tower.BSSID != null) {
                    JSONObject towerJson = new JSONObject();
                    towerJson.put("mac_address", tower.BSSID);
                    towerJson.put("signal_strength", tower.level);
                    towerJson.put("ssid", tower.SSID);
                    towersJson.put(towerJson);
                }
            }

            request.put("wifi_towers", towersJson);
            hasWifi = true;
        }

        return hasWifi;
    }

}
