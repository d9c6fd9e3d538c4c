/*
 * Runnable that starts push services with the application context.
 */
package com.sankuai.hotel;

import unnamed.PushManager;

final class PreloadTask implements Runnable {
    final AiHotelApplication application;

    PreloadTask(AiHotelApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        // Any exception from startPush is caught and only its stack trace printed, so a failed
        // push start does not end the running thread.
        try {
            PushManager.startPush(application.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
