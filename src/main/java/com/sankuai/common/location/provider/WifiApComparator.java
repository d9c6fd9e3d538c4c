/*
 * Orders Wi-Fi scan results strongest first: compare returns right.level minus left.level, so
 * levels -40 and -70 give -30 and -40 sorts first.
 */
package com.sankuai.common.location.provider;

import android.net.wifi.ScanResult;

import java.util.Comparator;

final class WifiApComparator implements Comparator {

    final WifiInfoProvider wifiScanner;

    WifiApComparator(WifiInfoProvider wifiScanner) {
        this.wifiScanner = wifiScanner;
    }

    public final int compare(Object left, Object right) {
        return ((ScanResult) right).level - ((ScanResult) left).level;
    }
}
