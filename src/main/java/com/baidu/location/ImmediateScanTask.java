package com.baidu.location;

final class ImmediateScanTask implements Runnable {
    private final LocationCollector owner;

    ImmediateScanTask(LocationCollector oParent) {
        owner = oParent;
    }

    /**
     * After stop() this does nothing. notifyResults checks the mode and pending flag itself.
     */
    public final void run() {
        if (!owner.stopped && !owner.paused) {
            owner.notifyResults();
        }
    }
}
