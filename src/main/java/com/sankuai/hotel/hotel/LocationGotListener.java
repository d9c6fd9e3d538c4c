/*
 * Observes location lookups for MainBasicMapFragment. A new location is first saved in
 * LocationStore and then resolved to an address, with CityResolveCallback carrying this listener's
 * fragment and refresh flag onward. On failure it calls access$2500 with true and shows the
 * exception message as a toast.
 */
package com.sankuai.hotel.hotel;

import android.location.Location;

import com.sankuai.hotel.controller.LocationStore;

import unnamed.LocationObserver;
import unnamed.ToastUtil;

final class LocationGotListener implements
        LocationObserver
{
    final MainBasicMapFragment fragment;
    final boolean refresh;

    LocationGotListener(MainBasicMapFragment mainbasicmapfragment,
            boolean flag)
    {
        this.fragment = mainbasicmapfragment;
        this.refresh = flag;
    }

    @Override
    public final void onException(Exception exception)
    {
        MainBasicMapFragment.access$2500(fragment, true);
        ToastUtil.showShortToast(fragment.getActivity(), exception.getMessage());
    }

    @Override
    public final void onLocationGot(Location location)
    {
        LocationStore.setLocation(location);
        fragment.locateHelper.resolveAddress(location, new CityResolveCallback(this, location));
    }
}
