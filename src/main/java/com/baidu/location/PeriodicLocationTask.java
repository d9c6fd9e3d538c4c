package com.baidu.location;

final class PeriodicLocationTask implements Runnable {
    private final LocationCollector owner;

    PeriodicLocationTask(LocationCollector oParent) {
        owner = oParent;
    }

    /**
     * The snapshot is taken before building, so the next check compares against this state. It
     * reposts every updateInterval ms, not the clamped scanInterval.
     */
    public final void run() {
        if (!owner.stopped && !owner.paused) {
            if (owner.hasLocationChanged()) {
                owner.lastLac = owner.lac;
                owner.lastCid = owner.cid;
                owner.lastWifiResults = owner.wifiResults;
                owner.lastFixLocation = owner.lastLocation;
                boolean notify = owner.buildRequestParams();
                if (notify && owner.callbacks != null) {
                    for (int i = 0; i < owner.callbacks.size(); i++) {
                        ((ResultCallback) owner.callbacks.get(i))
                            .onResult(owner.requestParams);
                    }
                    owner.lastRequestParams = owner.requestParams;
                }
            }
            owner.handler.postDelayed(owner.periodicTask, owner.updateInterval);
        }
    }
}
