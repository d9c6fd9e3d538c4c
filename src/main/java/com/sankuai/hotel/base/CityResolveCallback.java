/*
 * Handles the result of turning a location into city names. On success the names are matched
 * against the locally stored city list, the match becomes the fragment's GPS city and the fragment
 * is told. On failure the fragment gets the original location back.
 */
package com.sankuai.hotel.base;

import android.location.Location;

import com.sankuai.hotel.city.CityMatcher;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.meituan.model.datarequest.city.CityListRequest;

import java.util.List;

import unnamed.ResultCallback;

final class CityResolveCallback
    implements ResultCallback<String[]>
{

	final PagedItemWithLocationFragment fragment;
	final Location location;

	CityResolveCallback(PagedItemWithLocationFragment paginatedlistwithlocationfragment, Location location1)
    {
        fragment = paginatedlistwithlocationfragment;
        location = location1;
    }

    @Override
    public final void onException(Exception exception)
    {
        fragment.onCityResolveFailed(location);
    }

    @Override
    public final void onStart2()
    {
    }

    @Override
    public final void onSuccess(Object obj)
    {
        String as[] = (String[])obj;
        // The city list is read with Origin.LOCAL, so matching uses the stored copy rather than
        // the network.
        City city = CityMatcher.findCity(as, (List)(new CityListRequest(fragment.getActivity().getApplicationContext())).execute(com.sankuai.model.Request.Origin.LOCAL));
        ((PagedItemWithLocationFragment) fragment).cityStore.setGpsCity(city);
        fragment.onCityResolved(as, city);
    }
}
