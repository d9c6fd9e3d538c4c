/*
 * Turns the address strings resolved for a location into fragment state. On success it matches
 * them against the fragment's city list, writes the matched city's id into lastUpdateTime, places
 * a marker for the location when the map fragment is a HotelMarkFragment, sets searchReady, and
 * calls access$2500 with true. It then hands the location to onLocationReceived with the
 * listener's refresh flag. On failure it calls access$2500 with true and shows the exception
 * message as a toast.
 */
package com.sankuai.hotel.hotel;

import android.location.Location;
import android.support.v4.app.Fragment;

import com.sankuai.hotel.city.CityMatcher;
import com.sankuai.hotel.groupon.HotelMarkFragment;
import com.sankuai.hotel.map.abstracts.LatLng;
import com.sankuai.meituan.model.dao.City;

import unnamed.ResultCallback;
import unnamed.ToastUtil;

final class CityResolveCallback implements
        ResultCallback<String[]>
{
    final LocationGotListener parent;

    final Location location;

    CityResolveCallback(LocationGotListener locationgotlistener ,Location location)
    {
        this.parent = locationgotlistener;
        this.location = location;
    }

    @Override
    public final void onException(Exception exception)
    {
        MainBasicMapFragment.access$2500(parent.fragment, true);
        ToastUtil.showShortToast(parent.fragment.getActivity(), exception.getMessage());
    }

    @Override
    public final void onStart2()
    {
    }

    @Override
    public final void onSuccess(String as[])
    {
        City city = CityMatcher.findCity(as, parent.fragment.cities);
        if(city != null){
            parent.fragment.lastUpdateTime = city.getId().longValue();
        }else{
            // When findCity returns null, lastUpdateTime is set to 1 rather than left at its
            // earlier value.
            parent.fragment.lastUpdateTime = 1L;
        }
        Fragment fragment = parent.fragment.getMapFragment();
        if(fragment instanceof HotelMarkFragment){
            ((HotelMarkFragment) fragment).setOtherMarkers((new LatLng(location.getLatitude(),
                    location.getLongitude())));
            ((HotelMarkFragment) fragment).showOtherMarkers();
        }
        parent.fragment.searchReady = true;
        MainBasicMapFragment.access$2500(parent.fragment, true);
        parent.fragment.onLocationReceived(location, parent.refresh);
    }
}
