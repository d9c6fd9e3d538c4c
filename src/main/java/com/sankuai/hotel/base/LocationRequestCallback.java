/*
 * Receives one location fix for an item list: the fix is stored in LocationStore, the fragment is
 * told it changed and then asked to load with it; a failure only reports to the fragment.
 */
package com.sankuai.hotel.base;

import android.location.Location;
import android.os.Bundle;

import com.sankuai.hotel.controller.LocationStore;

import unnamed.LocationObserver;

final class LocationRequestCallback
    implements LocationObserver
{

    final ItemListLocationFragment fragment;
    final Bundle bundle;

    LocationRequestCallback(ItemListLocationFragment itemlistlocationfragment, Bundle bundle1)
    {
        fragment = itemlistlocationfragment;
        bundle = bundle1;
    }

    @Override
    public final void onException(Exception exception)
    {
        fragment.onLocationFailed();
    }

    @Override
    public final void onLocationGot(Location location)
    {
        LocationStore.setLocation(location);
        ItemListLocationFragment itemlistlocationfragment = fragment;
        fragment.isForceRefresh(bundle);
        // onLocationUpdated runs before loadWithLocation, and both run after the new fix is
        // already in LocationStore.
        itemlistlocationfragment.onLocationUpdated();
        fragment.loadWithLocation();
    }
}
