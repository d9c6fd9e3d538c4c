// Stand-in for a class of the Baidu location SDK: hands each Wi-Fi scan to LocationCollector.
package com.baidu.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WifiScanReceiver extends BroadcastReceiver {
    private final LocationCollector owner;

    WifiScanReceiver(LocationCollector owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner.wifiManager != null) {
            owner.setWifiResults(owner.wifiManager.getScanResults());
        }
    }
}
