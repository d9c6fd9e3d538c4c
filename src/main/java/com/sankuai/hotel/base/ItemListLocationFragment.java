/*
 * List fragment base that can fetch the device location before loading. Every hook defaults to off
 * or null, so without overrides loading goes straight to the base loader. When isNeedLocate is
 * true and there is no cached location with an interceptor, startLoader and restartLoader call
 * loadLocation instead, and the load must then be started from onLocationGot. A fix is saved to
 * LocationStore. If isNeedGetAddress is true, the fix is also turned into an address and matched
 * to a city, which is stored as the GPS city. Location and address failures both end in
 * onLocationException.
 */
package com.sankuai.hotel.base;

import android.location.Location;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.google.inject.Inject;
import com.sankuai.common.location.LocListener;
import com.sankuai.common.location.LocateException;
import com.sankuai.common.location.LocateHelper;
import com.sankuai.common.net.TaskListener;
import com.sankuai.hotel.R;
import com.sankuai.hotel.city.CityHelper;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.myorder.fragment.EditableListFragment;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.meituan.model.datarequest.city.CityListRequest;
import com.sankuai.model.Request;

import java.util.List;

public abstract class ItemListLocationFragment<E> extends EditableListFragment<E> {
    @Inject
    private LocateHelper locateHelper;
    @Inject
    private CityStore cityStore;

    /**
     * Receives the loader arguments, or null when called from startLoader, so a request can be
     * sent before the loader starts.
     */
    public interface LocateInterceptor {
        void process(Bundle args);
    }

    protected boolean isNeedLocate() {
        return false;
    }

    /**
     * Does nothing by default, and loadLocation does not start the loader itself, so a locating
     * subclass must start its load here.
     */
    protected void onLocationGot(boolean forceRefresh, Location location) {}

    protected void onLocationException() {
        // During a pull, only the pull header is closed and the current list stays. Otherwise a
        // toast is shown and the list area switches to the error text.
        if (isPullToRefresh()) {
            stopPullToRefresh();
        } else {
            ToastUtils.showWarning(getActivity(), getString(R.string.location_failed));
            setListShown(true);
            setErrorText(new LocateException());
        }
    }

    protected boolean isNeedGetAddress() {
        return false;
    }

    protected void onAddressGot(String[] address, City city) {}

    protected boolean isNeedLocateWhenForceRefresh() {
        return false;
    }

    protected boolean isHasCachedLocation() {
        return false;
    }

    public LocateInterceptor getLocateInterceptor() {
        return null;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return null;
    }

    @Override
    protected void startLoader() {
        if (isNeedLocate()) {
            // With a cached location and an interceptor, the request goes out at once and no new
            // fix is taken.
            if (isHasCachedLocation() && getLocateInterceptor() != null) {
                getLocateInterceptor().process(null); // 尽早发起业务请求
                super.startLoader();
            } else {
                loadLocation(null);
            }
        } else {
            super.startLoader();
        }
    }

    @Override
    protected void restartLoader(Bundle args) {
        if (isNeedLocate()) {
            if (isHasCachedLocation() && getLocateInterceptor() != null) {
                getLocateInterceptor().process(args); // 尽早发起业务请求
                super.restartLoader(args);
            } else {
                loadLocation(args);
            }
        } else {
            super.restartLoader(args);
        }
    }

    @Override
    protected void forceRefresh() {
        if (isNeedLocateWhenForceRefresh() && isNeedLocate()) {
            Bundle args = new Bundle();
            // This flag reaches onLocationGot as forceRefresh true through isForceRefresh.
            args.putBoolean("force_refresh", true);
            loadLocation(args);
        } else {
            super.forceRefresh();
        }
    }

    /**
     * Lets subclasses reach the base reload directly, bypassing the location step.
     */
    protected void superForceRefresh() {
        super.forceRefresh();
    }

    protected void loadLocation(final Bundle args) {
        locateHelper.start(new LocListener() {
            @Override
            public void onLocationGot(Location location) {
                LocationStore.setLocation(location);
                ItemListLocationFragment.this.onLocationGot(isForceRefresh(args), location);
                if (isNeedGetAddress()) {
                    ItemListLocationFragment.this.getAddress(location);
                }
            }

            @Override
            public void onException(Exception e) {
                onLocationException();
            }
        });
    }

    protected final void getAddress(Location location) {
        locateHelper.getAddress(location, new TaskListener<String[]>() {
            @Override
            public void onSuccess(String[] address) throws Exception {
                // The city list is read from local storage so the address can be matched against
                // it.
                List<City> cityList =
                        new CityListRequest(getActivity().getApplicationContext())
                                .execute(Request.Origin.LOCAL);
                City city = CityHelper.LocationCityGot(address, cityList);
                cityStore.setGpsCity(city);
                onAddressGot(address, city);
            }

            @Override
            public void onPreExcute() {}

            @Override
            public void onFinally() {}

            @Override
            public void onException(Exception e) {
                onLocationException();
            }

            @Override
            public void onInterrupted(Exception e) {}
        });
    }

    @Override
    public void onStop() {
        // Locating halts when the fragment stops.
        if (locateHelper != null) {
            locateHelper.stop();
        }
        super.onStop();
    }

}
