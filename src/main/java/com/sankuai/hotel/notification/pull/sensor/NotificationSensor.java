/*
 * Base for background checks that may end in a notification. sense calls needSense on the caller's
 * thread, fetch in a RoboAsyncTask, and check with the fetched data. It then posts any message
 * through BaseNotificationController and finally calls onDataGot. Subclasses supply fetch and
 * check and may narrow needSense.
 */
package com.sankuai.hotel.notification.pull.sensor;

import android.content.Context;

import com.sankuai.hotel.common.message.Message;
import com.sankuai.hotel.notification.controller.BaseNotificationController;

import roboguice.util.RoboAsyncTask;

public abstract class NotificationSensor<T> {

    protected Context mContext;
    /**
     * Blocks a second sense on the same instance while one is pending. The flag is per instance,
     * so separate sensor objects do not see each other's runs.
     */
    private boolean mGetting = false;

    public NotificationSensor(Context context) {
        // Receivers hand in their own context, which RoboGuice cannot inject with; the
        // application's is used.
        mContext = context.getApplicationContext();
    }

    public void sense() {
        if (mGetting) {
            return;
        }
        mGetting = true;

        // The flag is reset right away when no sensing is wanted; otherwise onFinally clears it
        // whether the task succeeds or fails.
        if (!needSense()) {
            mGetting = false;
            return;
        }

        new RoboAsyncTask<T>(mContext) {

            @Override
            public T call() throws Exception {
                T data = fetch();
                return data;
            }

            @Override
            protected void onSuccess(T data) throws Exception {
                // A null message means nothing to show. onDataGot is still called afterwards.
                Message notification = check(data);
                if (notification != null) {
                    add(notification);
                }

                onDataGot();
            }

            @Override
            protected void onFinally() throws RuntimeException {
                mGetting = false;
            }
        }.execute();
    }

    protected void onDataGot() {

    }

    /**
     * Defaults to true, and CouponExpiredSensor keeps that default, so every message it builds is
     * shown.
     */
    protected boolean needNotify() {
        return true;
    }

    protected boolean needSense() {
        return true;
    }

    private void add(Message notification) {
        if (notification != null) {
            // needNotify() is passed as shouldNotify, which decides whether the controller shows
            // the message.
            BaseNotificationController.getInstance(mContext).add(notification, needNotify());
        }
    }

    protected abstract T fetch() throws Exception;

    protected abstract Message check(T data);
}
