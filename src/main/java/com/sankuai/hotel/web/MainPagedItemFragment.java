/*
 * Base for paged list screens whose SearchFilter is stored as a string in SharedPreferences, under
 * the key each subclass supplies. When the filter needs a position (a range other than whole city,
 * or sorting by distance), loading waits for a location. A cached location is used at once;
 * otherwise loadLocation runs, and onLocationGot builds the pager and refreshes. Nearby searches
 * also show an address header, held in one FrameLayout list header whose content is swapped or
 * emptied. Scroll gestures and the list position tell the parent MainFragment to hide or show its
 * filter bar.
 */
package com.sankuai.hotel.web;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.hotel.MainFragment;
import com.sankuai.hotel.R;
import com.sankuai.hotel.SearchFilter;
import com.sankuai.hotel.base.GestureDirectionListener;
import com.sankuai.hotel.base.PagedItemWithLocationFragment;
import com.sankuai.hotel.base.ScrollListener;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.controller.RangeEnum;
import com.sankuai.hotel.groupon.SortEnum;
import com.sankuai.hotel.map.abstracts.LatLng;
import com.sankuai.meituan.model.dao.City;

import java.util.List;

import roboguice.util.Strings;

import unnamed.ToastUtil;

public abstract class MainPagedItemFragment<T> extends PagedItemWithLocationFragment<T> implements View.OnClickListener,
        ScrollListener {
    /**
     * Parsed from preferences when a value is stored there, otherwise built by initFilter.
     * notifyDataSetChanged re-reads it, and syncCityId may reset it.
     */
    protected SearchFilter         filter;
    /**
     * Last visibility sent to the parent, used to skip repeat calls while scrolling.
     */
    protected int                  currentVisible           = View.VISIBLE;
    @Inject
    private LayoutInflater         inflater;

    /**
     * Added once as a list header in onViewCreated. Its children are cleared instead of the header
     * itself being removed.
     */
    private FrameLayout            addressHeaderViewContainer;
    /**
     * Set only by a tap on the address row, so the success toast appears for retries the user
     * starts and not for automatic locating.
     */
    private boolean                needNotifyWhenLocationSuc = false;

    @Inject
    @Named("filter")
    private SharedPreferences      pres;

    private void addAddressHeaderView() {
        addressHeaderViewContainer.removeAllViews();
        addressHeaderViewContainer.addView(createAddressView());

    }

    protected abstract void addAdvertView();

    private View createAddressView() {
        View addressView = inflater.inflate(R.layout.layout_header_address, null);
        addressView.setOnClickListener(this);
        return addressView;
    }

    /**
     * When the filter needs a position, a refresh re-reads the location with isRefresh true and
     * the pager is rebuilt in onLocationGot. Otherwise the default refresh runs.
     */
    @Override
    protected void forceRefresh() {
        if (isNeedLocate()) {
            loadLocation(true);
        } else {
            super.forceRefresh();
        }
    }

    protected abstract String getFilterKey();

    protected abstract SearchFilter initFilter();

    /**
     * A null range or WHOLECITY means the search is not limited to the area around the user.
     */
    protected boolean isAround() {
        return filter.getRange() != null && filter.getRange() != RangeEnum.WHOLECITY;
    }

    private boolean hasCachedLocate() {
        return LocationStore.isLocationValid();
    }

    private boolean isNeedLocate() {
        return isAround() || filter.getSort() == SortEnum.DISTANCE;
    }

    /**
     * Re-reads the filter saved under getFilterKey, where a missing key parses the empty string.
     * It then clears the header and the list, shows the progress state and rebuilds the options
     * menu before loading again. With a cached location, the pager is built at once and the
     * address is fetched only for nearby searches. Without one, loading waits for onLocationGot.
     */
    public void notifyDataSetChanged() {
        filter = SearchFilter.parse(pres.getString(getFilterKey(), ""));
        addressHeaderViewContainer.removeAllViews();
        setListAdapter(null);
        setListShown(false);
        getSherlockActivity().invalidateOptionsMenu();
        if (isNeedLocate()) {
            if (isAround()) {
                addAddressHeaderView();
            }
            if (hasCachedLocate()) {
                Location location = LocationStore.getLocation();
                filter.setLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                pager = createPager(false);
                refresh();
                if (isAround()) {
                    getAddress(location);
                }
            } else {
                loadLocation(false);
            }
        } else {
            pager = createPager(false);
            refresh();
        }
    }

    @Override
    public void notifyWhenScrollValid(float distanceY) {
        // A distance of zero changes nothing, and the filter is toggled only when its recorded
        // state differs.
        if (distanceY > 0) {// up
            if (currentVisible != View.GONE) {
                setFilterVisibility(false, true);
            }
        } else if (distanceY < 0) {// down
            if (currentVisible != View.VISIBLE) {
                setFilterVisibility(true, true);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The gesture listener reports to this fragment as its ScrollListener, and touches on the
        // list are routed through the detector.
        GestureDirectionListener gestureListener = new GestureDirectionListener();
        gestureListener.setListener(this);
        final GestureDetector gestureDetector = new GestureDetector(getActivity(),
                gestureListener);
        getListView().setOnTouchListener(new ListViewTouchListener(this, gestureDetector));
    }

    @Override
    protected void onAddressGot(String[] address, City city) {
        super.onAddressGot(address, city);
        // Address parts are joined with "-", so {"A", "B"} becomes "A-B" after the prefix.
        setLocationText("当前：" + Strings.join("-", address));
        setAddressRetryEnable(true);
        if (needNotifyWhenLocationSuc) {
            ToastUtil.show(getActivity(), getString(R.string.location_suc));
        }
        // Cleared after every address, so only the first result after a tap shows the toast.
        needNotifyWhenLocationSuc = false;
    }

    @Override
    protected void onAddressGotFail(Location location) {
        super.onAddressGotFail(location);
        setLocationText(getString(R.string.address_failed));
        setAddressRetryEnable(true);
    }

    @Override
    public void onClick(View v) {
        // Either the address row or the reload button disables retry (which shows the spinner),
        // marks the toast as wanted and forces a fresh location.
        if (v.getId() == R.id.addressLay || v.getId() == R.id.locationReload) {
            setAddressRetryEnable(false);
            needNotifyWhenLocationSuc = true;
            loadLocation(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored filter takes precedence over the subclass default. syncCityId then replaces it
        // when its city differs from the current city.
        if (pres.contains(getFilterKey())) {
            filter = SearchFilter.parse(pres.getString(getFilterKey(), ""));
        } else {
            filter = initFilter();
        }
        syncCityId();
    }

    @Override
    public void onLoadFinished(Loader<List<T>> listLoader, List<T> lets) {
        super.onLoadFinished(listLoader, lets);
        // Searches that are not nearby drop the address header once results arrive.
        if (!isAround()) {
            addressHeaderViewContainer.removeAllViews();
        }
    }

    @Override
    protected void onLocationGot(boolean isRefresh, Location location) {
        super.onLocationGot(isRefresh, location);
        // The filter takes the new position before the pager is rebuilt, and isRefresh is passed
        // through to createPager.
        filter.setLocation(new LatLng(location.getLatitude(), location.getLongitude()));
        pager = createPager(isRefresh);
        refresh();
    }

    @Override
    protected void onLocationPre() {
        super.onLocationPre();
        setLocationText(getString(R.string.location_loading) + "...");
        if (!isPullToRefresh()) { // 自动刷新的时候才走这里，然后这里要把上面的内容清掉
            setListAdapter(null);
            setListShown(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (firstVisibleItem == 0) { // show the filter again at the top of the list
            if (currentVisible != View.VISIBLE)
                setFilterVisibility(true, true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addAdvertView();
        addressHeaderViewContainer = new FrameLayout(getActivity());
        getListView().addHeaderView(addressHeaderViewContainer);
    }

    @Override
    protected void startLoader() {
        // Without a cached position the load is deferred: loadLocation starts and the method
        // returns before super.startLoader, leaving onLocationGot to build the pager and refresh.
        // With a cached position, the filter takes it and the address is fetched, even for a
        // distance sort that has no range.
        if (isNeedLocate()) {
            if (isAround()) {
                addAddressHeaderView();
            }
            if (!hasCachedLocate()) {
                loadLocation(false);
                return;
            } else {
                Location location = LocationStore.getLocation();
                filter.setLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                getAddress(location);
            }
        }
        super.startLoader();
    }

    private void removeAddressHeaderView() {
        addressHeaderViewContainer.removeAllViews();
    }

    private void setAddressRetryEnable(boolean enable) {
        // Does nothing before the view exists or while the address row is not in the header.
        // Enabled shows the location icon; disabled shows the loading spinner in its place.
        if (addressHeaderViewContainer != null) {
            if (addressHeaderViewContainer.findViewById(R.id.addressLay) == null) {
                return;
            }
            addressHeaderViewContainer.findViewById(R.id.addressLay).setEnabled(enable);
            addressHeaderViewContainer.findViewById(R.id.locationIcon).setVisibility(enable ? View.VISIBLE : View.GONE);
            addressHeaderViewContainer.findViewById(R.id.locationLoading).setVisibility(
                    !enable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * isUp true means visible. currentVisible is updated even when the parent is not a
     * MainFragment.
     */
    private void setFilterVisibility(boolean isUp, boolean fromScroll) {
        int visibility;
        if (isUp) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        currentVisible = visibility;
        if (getParentFragment() instanceof MainFragment) {
            ((MainFragment) getParentFragment()).setFilterVisible(visibility, fromScroll);
        }
    }

    private void setLocationText(String text) {
        if (addressHeaderViewContainer != null) {
            if (addressHeaderViewContainer.findViewById(R.id.addressLay) == null) {
                return;
            }
            ((TextView) addressHeaderViewContainer.findViewById(R.id.address)).setText(text);
        }
    }

    /**
     * Keeps the stored filter only for the current city. cityId is -1 when cityStore has no city,
     * and then nothing changes. For example, a filter for city 1 while the store holds city 10 is
     * replaced by initFilter.
     */
    public void syncCityId() {
        long theCityId = filter.getCity().getId();
        long cityId = cityStore.getCity() == null ? -1 : cityStore.getCity().getId();
        if (cityId != -1 && cityId != theCityId) {
            filter = initFilter();
        }
    }
}
