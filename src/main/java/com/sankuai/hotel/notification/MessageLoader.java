/*
 * Base for background message loads run as a RoboAsyncTask. Subclasses produce the message in
 * call() and report it through the Callback; setCallback stores it and returns this so it can be
 * chained with execute().
 */
package com.sankuai.hotel.notification;

import android.content.Context;

import com.sankuai.hotel.common.message.Message;

import roboguice.util.RoboAsyncTask;

public abstract class MessageLoader<T> extends RoboAsyncTask<T> {

    protected Callback callback;

    protected MessageLoader setCallback(Callback cb) {
        callback = cb;
        return this;
    }

    protected MessageLoader(Context context) {
        super(context);
    }

    public interface Callback {
        public void loadSuccess(Message message);
    }
}
