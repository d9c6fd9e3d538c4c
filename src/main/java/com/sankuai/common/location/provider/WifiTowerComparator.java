/*
 * Orders Wi-Fi scan results by descending signal level: levels -40 and -70 give -70 - (-40) = -30,
 * so the -40 result comes first.
 */
package com.sankuai.common.location.provider;

import android.net.wifi.ScanResult;

import java.util.Comparator;

final class WifiTowerComparator implements Comparator {

    final WifiInfoProvider wifiScanner;

    WifiTowerComparator(WifiInfoProvider wifiScanner) {
        this.wifiScanner = wifiScanner;
    }

    public final int compare(Object arg1, Object arg2) {
        return ((ScanResult) arg2).level - ((ScanResult) arg1).level;
    }
}
