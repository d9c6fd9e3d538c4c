/*
 * Abstract base for paged hotel lists whose query is either city-wide or tied to the device
 * position. When a distance range or distance sort is set, onParamsReceived and startLoader first
 * obtain a valid location, then a reverse-geocoded area, and only then write coordinates into the
 * query and load. Each missing step starts an asynchronous lookup and returns, and the callbacks
 * onAddressGot, onLocationException and onAddressGotFail resume the load or report the failure.
 * Location text goes to a parent OnAddressUpdateListener. An address row appears both as a list
 * header and as an overlay that shows only for empty or error results.
 */
package com.sankuai.hotel.hotel;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.PagedItemWithLocationFragment;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.meituan.model.datarequest.hotel.Query;

import java.util.List;

import roboguice.util.Strings;

import unnamed.FragmentLookup;
import unnamed.ToastUtil;

public abstract class MainPagedItemFragment<T> extends PagedItemWithLocationFragment<T> implements View.OnClickListener, LoadCallback
{
    /**
     * Set only by a tap on the address row, so the success toast appears for lookups the user
     * started and not for automatic ones.
     */
    private boolean needLocate = false;
    private View footerView;
    @Inject
    private LayoutInflater inflater;
    private View headerView;
    /**
     * Resolved in onAttach; the other callbacks use it directly, so a parent that implements
     * OnAddressUpdateListener is required.
     */
    private OnAddressUpdateListener addressView;
    protected Query query;
    /**
     * Reverse-geocoded parts joined with "-", so {"A","B"} gives "A-B". It stays empty until an
     * address arrives, and startLoader treats empty as still needing one.
     */
    protected String areaName;

    private String buildAddressText()
    {
        // Yields "city，area" with a full-width comma, "全城" when no area is chosen. It needs the
        // query and a current city, and onCreateView calls it when not in location mode.
        final String areaName = query.getAreaName() == null ? "全城" : query.getAreaName();
        return cityStore.getCity().getName() + "，" + areaName;
    }

    /**
     * A distance range or the distance sort needs the device position, which goes into the query.
     */
    protected boolean requireLocation()
    {
        return (query.getRange() != null && query.getRange() != Query.Range.all) || query.getSort() == Query.Sort.distance;
    }

    private void setQueryLocation()
    {
        Location location = LocationStore.getLocation();
        // Writes "latitude,longitude": 31.2 and 121.5 become "31.2,121.5". LocationStore must hold
        // a location, and onParamsReceived and startLoader check isLocationValid before reaching
        // here.
        query.setLatlng(location.getLatitude() + "," + location.getLongitude());
    }

    private String buildRangeText()
    {
        final StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append(areaName);
        // The distance is divided by 1000 and truncated, so 3000 gives "3公里" and 1500 gives "1公里".
        // No range or the whole-city range adds no distance text.
        if (query.getRange() != null && query.getRange() != Query.Range.all)
        {
            int km = (int) (Long.valueOf(query.getRange().getKey()) / 1000);
            nameBuilder.append("附近");
            nameBuilder.append(km + "公里");
        }
        return nameBuilder.toString();
    }

    @Override
    protected final void onLocationPre()
    {
        super.onLocationPre();
        addressView.setLocationText(getString(R.string.location_loading) + "...");
        // A pull-to-refresh keeps the current rows on screen; other lookups empty the list and
        // show the progress state.
        if (!isPullToRefresh())
        {
            setListAdapter(null);
            setListShown(false);
        }
    }

    @Override
    public final void onResult(String result)
    {
        if (headerView != null)
            ((TextView) headerView.findViewById(R.id.address)).setText(result);
        if (footerView != null)
            ((TextView) footerView.findViewById(R.id.address)).setText(result);
    }

    @Override
    protected final void onAddressGot(String[] addressParts, City city)
    {
        // Runs after a successful address lookup and finishes the chain begun in onParamsReceived
        // or startLoader: it stores the area, sets the coordinates and reloads from a new pager.
        super.onAddressGot(addressParts, city);
        areaName = Strings.join("-", addressParts);
        addressView.setLocationText(buildRangeText());
        addressView.setAddressRetryEnable(true);
        if (needLocate)
        {
            ToastUtil.showShortToast(getActivity(), getString(R.string.location_suc));
        }
        // Cleared every time, so the next automatic lookup stays silent.
        needLocate = false;
        setQueryLocation();
        pager = createPager(false);
        refresh();
    }

    @Override
    public final void onStateChanged(boolean state)
    {
        // A true state enables the address row and shows the location icon; false shows the
        // loading spinner instead. The header and the footer are updated the same way.
        if (headerView != null)
        {
            headerView.findViewById(R.id.addressLay).setEnabled(state);
            headerView.findViewById(R.id.locationIcon).setVisibility((state ? View.VISIBLE
                    : View.GONE));
            headerView.findViewById(R.id.locationLoading).setVisibility((state ? View.GONE
                    : View.VISIBLE));
        }
        if (footerView != null)
        {
            footerView.findViewById(R.id.addressLay).setEnabled(state);
            footerView.findViewById(R.id.locationIcon).setVisibility((state ? View.VISIBLE
                    : View.GONE));
            footerView.findViewById(R.id.locationLoading).setVisibility((!state ? View.VISIBLE
                    : View.GONE));
        }

    }

    @Override
    protected final void onLocationException()
    {
        super.onLocationException();
        addressView.setLocationText(getString(R.string.address_failed));
        addressView.setAddressRetryEnable(true);
    }

    public final void onParamsReceived(String json)
    {
        // Each call replaces the whole query and discards the shown rows before deciding how to
        // load.
        this.query = gson.fromJson(json, Query.class);
        setListAdapter(null);
        setListShown(false);
        updateProgressText();
        getSherlockActivity().invalidateOptionsMenu();
        // City-wide queries show the city and area text. Location queries reuse the range text
        // only when an area is already known; otherwise the lookup below fills it in.
        if (!requireLocation())
        {
            addressView.setLocationText(buildAddressText());
        } else if (!TextUtils.isEmpty(areaName))
        {
            addressView.setLocationText(buildRangeText());
        }
        if (requireLocation())
        {
            // Each early return skips the pager rebuild below; the getAddress path resumes in
            // onAddressGot, which builds the pager and refreshes.
            if (!LocationStore.isLocationValid())
            {
                loadLocation(false);
                return;
            }
            if (cityStore.getGpsCity() == null)
            {
                getAddress(LocationStore.getLocation());
                return;
            }
            setQueryLocation();
        }
        pager = createPager(false);
        refresh();
    }

    /**
     * Called in onViewCreated before the address header is added to the list.
     */
    protected abstract void addAdvertView();

    @Override
    protected final void onAddressGotFail(Location location)
    {
        super.onAddressGotFail(location);
        addressView.setLocationText(getString(R.string.address_failed));
        addressView.setAddressRetryEnable(true);
    }

    @Override
    protected void forceRefresh()
    {
        // Location-based queries redo the location lookup instead of the plain refresh.
        if (!requireLocation())
        {
            super.forceRefresh();
        } else
        {
            loadLocation(true);
        }
    }

    @Override
    public void onAttach(final Activity activity)
    {
        super.onAttach(activity);
        this.addressView = FragmentLookup.findParentOfType(this, OnAddressUpdateListener.class);
    }

    @Override
    public void onClick(final View view)
    {
        // The address row and the reload button both retry; retry stays disabled until a result or
        // failure callback enables it again.
        if (view.getId() == R.id.addressLay || view.getId() == R.id.locationReload)
        {
            addressView.setAddressRetryEnable(false);
            needLocate = true;
            this.loadLocation(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The superclass view must be a FrameLayout, since the footer is laid over its top edge.
        FrameLayout v = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        footerView = inflater.inflate(R.layout.layout_header_address, null);
        // With location, the row can be tapped and shows reload; without it, the row shows fixed
        // city text and is disabled. onViewCreated sets up the header the same way.
        if (requireLocation())
        {
            footerView.findViewById(R.id.locationReload).setVisibility(View.VISIBLE);
            footerView.findViewById(R.id.addressLay).setOnClickListener(this);
        } else
        {
            // On first creation headerView is still null, so onResult sets text only on the footer
            // here.
            this.onResult(buildAddressText());
            footerView.findViewById(R.id.addressLay).setEnabled(false);
            footerView.findViewById(R.id.locationReload).setVisibility(View.GONE);
        }
        v.addView(footerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return v;
    }

    @Override
    public void onLoadFinished(final android.support.v4.content.Loader<List<T>> loader, final List<T> data)
    {
        // Hidden once data arrives; showEmptyView and showErrorView show it again.
        footerView.setVisibility(View.GONE);
        super.onLoadFinished(loader, data);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        addAdvertView();
        headerView = inflater.inflate(R.layout.layout_header_address, null, false);
        if (requireLocation())
        {
            headerView.findViewById(R.id.locationReload).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.addressLay).setOnClickListener(this);
        } else
        {
            this.onResult(buildAddressText());
            headerView.findViewById(R.id.addressLay).setEnabled(false);
            headerView.findViewById(R.id.locationReload).setVisibility(View.GONE);
        }
        // Added after addAdvertView, so it comes after any header that method adds.
        getListView().addHeaderView(headerView);
    }

    @Override
    public void showEmptyView()
    {
        super.showEmptyView();
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showErrorView()
    {
        super.showErrorView();
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void startLoader()
    {
        if (requireLocation())
        {
            if (!LocationStore.isLocationValid())
            {
                this.addressView.setLocationText(getString(R.string.location_loading) + "...");
                loadLocation(false);
                return;
            }
            // An empty areaName also forces a new address lookup here, unlike onParamsReceived, so
            // the range text below has an area to show.
            if (cityStore.getGpsCity() == null || TextUtils.isEmpty(areaName))
            {
                this.addressView.setLocationText(getString(R.string.location_loading) + "...");
                getAddress(LocationStore.getLocation());
                return;
            }

            addressView.setLocationText(buildRangeText());
            setQueryLocation();
        }
        super.startLoader();
    }
}
