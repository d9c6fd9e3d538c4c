package com.baidu.location;

/**
 * Reposts itself every scanInterval ms while running. Any exception stops the loop and clears
 * wifiScanTask so start() can post a new one.
 */
final class WifiScanTask implements Runnable {
    private final LocationCollector owner;

    WifiScanTask(LocationCollector oParent) {
        owner = oParent;
    }

    public final void run() {
        if (!owner.stopped && !owner.paused) {
            try {
                if (owner.wifiManager.isWifiEnabled()) {
                    owner.wifiManager.startScan();
                }
                owner.handler.postDelayed(owner.wifiScanTask, owner.scanInterval);
            } catch (Exception e) {
                e.printStackTrace();
                owner.wifiScanTask = null;
            }
        }
    }
}
