/*
 * Receives the outcome of a location request for the map activity, passing a fix on to it and
 * reporting a failure as a toast.
 */
package com.sankuai.hotel;

import android.location.Location;

import com.sankuai.common.location.LocListener;

import unnamed.ToastUtil;

/**
 * Enables the locate button again and hands a fix to the map screen.
 */
final class LocationResultListener implements LocListener {
    final MainBasicMapActivity activity;

    LocationResultListener(MainBasicMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationGot(Location location) {
        // Re-enabled first on both paths, so neither outcome leaves the locate button off.
        activity.setLocationEnable(true);
        activity.onLocationGotListener(location);
    }

    @Override
    public final void onException(Exception exception) {
        activity.setLocationEnable(true);
        ToastUtil.show(activity, activity.getString(R.string.location_failed));
    }
}
