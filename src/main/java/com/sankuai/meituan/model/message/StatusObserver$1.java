package com.sankuai.meituan.model.message;

import android.net.Uri;

/** 在 handler 上分发状态变更事件 */
class StatusObserver$1 implements Runnable {

    final StatusObserver observer;
    final Uri uri;
    final StatusObserver$StatusChangeEvent statusChangeEvent;

    StatusObserver$1(StatusObserver observer, Uri uri, StatusObserver$StatusChangeEvent statusChangeEvent) {
        this.observer = observer;
        this.uri = uri;
        this.statusChangeEvent = statusChangeEvent;
    }

    /**
     * Runs on the handler's thread.
     */
    public void run() {
        observer.onStatusChanged(uri, statusChangeEvent);
    }
}
