/*
 * Adds device location lookup to a paged item list fragment: loadLocation starts the injected
 * locate helper, saves each fix in LocationStore, lets subclasses react through onLocationGot,
 * then reverse-geocodes the fix through getAddress. The address strings are matched against the
 * locally stored city list, and the matched city is saved as the GPS city in the injected
 * CityStore before onAddressGot receives it. A failed location or address lookup shows a warning
 * toast and then either ends an active pull-to-refresh or reveals the list with a LocateException
 * error. Locating is stopped in onStop.
 */
package com.sankuai.hotel.base;

import android.location.Location;

import com.google.inject.Inject;
import com.meituan.android.common.analyse.MtAnalyzer;
import com.sankuai.common.location.LocListener;
import com.sankuai.common.location.LocateException;
import com.sankuai.common.location.LocateHelper;
import com.sankuai.common.net.TaskListener;
import com.sankuai.hotel.R;
import com.sankuai.hotel.city.CityHelper;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.meituan.model.datarequest.city.CityListRequest;
import com.sankuai.model.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PagedItemWithLocationFragment<E> extends PagedItemFragment<E>
{
    @Inject
    protected CityStore cityStore;
    @Inject
    protected LocateHelper locateHelper;

    protected void loadLocation(final boolean forceRefresh) {
        onLocationPre();
        locateHelper.start(new LocListener() {
            @Override
            public void onLocationGot(Location location) {
                // The fix is saved before the subclass hook runs, so code in the hook that reads
                // LocationStore already sees it; the default onLocationGot saves it once more.
                LocationStore.setLocation(location);
                PagedItemWithLocationFragment.this.onLocationGot(forceRefresh, location);
                // Reverse-geocoding starts only after the hook returns, so the address callbacks
                // always come after onLocationGot.
                getAddress(location);
            }

            @Override
            public void onException(Exception ex) {
                onLocationException();
            }
        });
    }

    protected final void getAddress(final Location location) {
        locateHelper.getAddress(location, new TaskListener<String[]>() {

            @Override
            public void onSuccess(String[] info) throws Exception {
                // The city list is read with Request.Origin.LOCAL, and CityHelper picks the city
                // matching the geocoded strings; it is stored as the GPS city before subclasses
                // see it in onAddressGot.
                List<City> cityList = new CityListRequest(getActivity().getApplicationContext()).execute(Request.Origin.LOCAL);
                City city = CityHelper.LocationCityGot(info, cityList);
                cityStore.setGpsCity(city);
                onAddressGot(info, city);
            }

            @Override
            public void onInterrupted(Exception e) {
            }

            @Override
            public void onException(Exception e) {
                onAddressGotFail(location);
            }

            @Override
            public void onPreExcute() {

            }

            @Override
            public void onFinally() {

            }
        });
    }

    /**
     * Overrides should call super to keep the fix saved and the "loc" analytics event logged with
     * latitude, longitude, provider name and the current time in milliseconds.
     */
    protected void onLocationGot(boolean forceRefresh, Location location) {
        LocationStore.setLocation(location);
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("lat", location.getLatitude());
        data.put("lng", location.getLongitude());
        data.put("vendor", location.getProvider());
        data.put("tm", System.currentTimeMillis());
        MtAnalyzer.getInstance().logEvent("loc", data);
    }

    protected void onLocationPre() {
    }

    /**
     * During pull-to-refresh only the refresh indicator is stopped and the current items stay;
     * otherwise the list area is revealed and the subclass error view receives a LocateException.
     */
    protected void onLocationException() {
        ToastUtils.showWarning(getActivity(), getString(R.string.location_failed));
        if (isPullToRefresh()) {
            stopPullToRefresh();
        } else {
            setListShown(true);
            setErrorText(new LocateException());
        }
    }

    protected void onAddressGot(String[] loc, City city) {

    }

    /**
     * Ends the same way as a location failure, but the toast is skipped when the fragment has no
     * activity, since showing it needs one.
     */
    protected void onAddressGotFail(final Location location) {
        if (getActivity() != null) {
            ToastUtils.showWarning(getActivity(), getString(R.string.location_failed));
        }

        if (isPullToRefresh()) {
            stopPullToRefresh();
        } else {
            setListShown(true);
            setErrorText(new LocateException());
        }
    }

    @Override
    public void onStop() {
        // Stopping here keeps location callbacks from reaching the fragment after it leaves the
        // screen; the null check guards the injected field.
        if (locateHelper != null) {
            locateHelper.stop();
        }
        super.onStop();
    }
}
