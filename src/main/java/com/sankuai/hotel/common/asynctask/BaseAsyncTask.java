/*
 * Abstract base for tasks that parse JSON: each instance takes the Gson from AiHotelGsonProvider
 * when it is built and exposes it to subclasses.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.google.gson.Gson;
import com.sankuai.meituan.model.AiHotelGsonProvider;

import roboguice.util.RoboAsyncTask;

public abstract class BaseAsyncTask extends RoboAsyncTask {

    protected final Gson gson;

    protected BaseAsyncTask(Context context) {
        super(context);
        gson = AiHotelGsonProvider.getInstance().get();
    }
}
