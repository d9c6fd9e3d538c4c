/*
 * Task that loads a city's map data and then restarts the activity's loader 0, so MapPoiLoader
 * runs again once the data is there.
 */
package com.sankuai.hotel.hotel;

import android.content.Context;

import com.sankuai.hotel.common.asynctask.HotelMapDataAsyncTask;

/**
 * Loads the city's all-day hotel points into the map data controller, then reloads the map's
 * points so that those around the centre show.
 */
final class LoadCityTask extends HotelMapDataAsyncTask {
    final HotelMapActivity activity;

    LoadCityTask(HotelMapActivity activity, Context context, long cityId) {
        super(context, cityId, false);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Void result) throws Exception {
        // super runs first, so the points are stored before the restarted loader reads them.
        super.onSuccess(result);
        activity.getSupportLoaderManager().restartLoader(0, null, activity);
    }
}
