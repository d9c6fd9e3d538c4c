/*
 * Takes a location fix for a paged list: the fix is stored in LocationStore, recorded through the
 * fragment class and then passed to the fragment to be resolved into a city; a failure only
 * reports to the fragment.
 */
package com.sankuai.hotel.base;

import android.location.Location;

import com.sankuai.hotel.controller.LocationStore;

import unnamed.LocationObserver;

final class PagedLocationCallback
    implements LocationObserver
{

    final PagedItemWithLocationFragment fragment;
    final boolean forceReload;

    PagedLocationCallback(PagedItemWithLocationFragment paginatedlistwithlocationfragment, boolean flag)
    {
        fragment = paginatedlistwithlocationfragment;
        forceReload = flag;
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
        PagedItemWithLocationFragment paginatedlistwithlocationfragment = fragment;
        boolean flag = forceReload;
        // recordLocation is static, so it is called on the class rather than on this fragment.
        PagedItemWithLocationFragment.recordLocation(location);
        fragment.resolveCity(location);
    }
}
