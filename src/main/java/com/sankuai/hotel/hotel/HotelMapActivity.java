/*
 * Shows hotels around a point on a map and reloads them whenever the map centre settles. initQuery
 * builds the query with the centre, city, category and radius. Location updates and finished map
 * moves overwrite its centre, and each finished move restarts loader 0. onLoadFinished draws the
 * loaded items as markers around the query centre, or shows a toast when the list is empty or
 * loading failed. The map fragment is a HotelAmapFragment, wired back to this activity for move
 * and long-click callbacks.
 */
package com.sankuai.hotel.hotel;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.sankuai.hotel.MainBasicMapActivity;
import com.sankuai.hotel.R;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.groupon.SortEnum;
import com.sankuai.hotel.map.abstracts.LatLng;
import com.sankuai.hotel.map.abstracts.MtPoiItem;
import com.sankuai.hotel.map.amap.AmapBasicFragment;
import com.sankuai.hotel.map.impl.AmapMarkerShowFragment;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dataset.Query;

import java.util.List;
import java.util.Locale;

import com.sankuai.hotel.common.utils.ExceptionUtil;
import unnamed.GeoUtils;
import unnamed.ToastUtil;

public class HotelMapActivity extends MainBasicMapActivity
{

    @Inject
    HotelMapDataController dataCtrl;
    /**
     * Shared by every callback here: its latlng string is both the search centre and the marker
     * centre read in onLoadFinished.
     */
    Query query;

    @Override
    protected void initQuery()
    {
        this.query = new Query();
        // The query starts with the AROUND sort, category "1" and radius 5000. Centre and city are
        // set only when the stored location is valid.
        this.query.setSort(SortEnum.AROUND.getKey());
        if (LocationStore.isLocationValid())
        {
            Location location = LocationStore.getLocation();
            Query currentQuery = this.query;
            String latLngFormat = "%f,%f";
            Object[] latLngArgs = new Object[2];
            latLngArgs[0] = Double.valueOf(location.getLatitude());
            latLngArgs[1] = Double.valueOf(location.getLongitude());
            // Locale.US keeps a dot as the decimal separator: latitude 39.9 and longitude 116.4
            // give "39.900000,116.400000".
            String latLng = String.format(Locale.US, latLngFormat, latLngArgs);
            currentQuery.setLatlng(latLng);
            if (this.cityStore.getGpsCity() != null)
            {
                Query sameQuery = this.query;
                String gpsCityId = String.valueOf(this.cityStore.getGpsCity().getId());
                int cityId = Integer.valueOf(gpsCityId).intValue();
                sameQuery.setCityId(cityId);
            }
        }
        this.query.setCate("1");
        this.query.setRadius(5000L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (this.cityStore.getGpsCity() != null)
            new LoadCityTask(this, this, this.cityStore.getGpsCity().getId()).execute();
    }

    @Override
    public Loader<List<MtPoiItem>> onCreateLoader(int id, Bundle args)
    {
        // The toast appears only when the data controller reports no valid data for the query's
        // city; the loader is created either way.
        if (!this.dataCtrl.isDataValid(false, this.query.getCityId()))
            ToastUtil.showToast(this, getString(R.string.loading_list_text));
        return new MapPoiLoader(this, getApplicationContext());
    }

    @Override
    public void onLoadFinished(Loader<List<MtPoiItem>> loader, List<MtPoiItem> items)
    {
        Exception exception = getException(loader);
        if (exception == null)
        {
            if (!CollectionUtils.isEmpty(items))
            {
                Fragment mapFragment = findMapFragment();
                if ((mapFragment instanceof AmapMarkerShowFragment))
                {
                    // The centre comes from the query, not from the loaded items, so the markers
                    // are drawn around the point that was searched.
                    Double[] center = GeoUtils.parseLatLng(this.query.getLatlng());
                    LatLng centerLatLng = new LatLng(center[0].doubleValue(), center[1].doubleValue());
                    ((AmapMarkerShowFragment)mapFragment).showMarker(centerLatLng, items, this.keepZoom);
                }
            }
            else
            {
                ToastUtil.showToast(this, getString(R.string.map_around_none));
            }
        }
        else
        {
            ToastUtil.showError(this, ExceptionUtil.getExceptionMessage(exception, this, getString(R.string.meituan_error_nodata)));
        }
        // This is set after every result, errors included, so from the second result on showMarker
        // receives true.
        this.keepZoom = true;
    }

    @Override
    public void onLoaderReset(Loader<List<MtPoiItem>> loader)
    {
    }

    @Override
    protected void onLocationGotListener(Location location)
    {
        // Only the query centre changes here. When the map fragment is an AmapBasicFragment,
        // moveToMyLocation goes through moveTo, whose immediate message calls onMapMoveFinished,
        // and that restarts the loader.
        Query currentQuery = this.query;
        String latLngFormat = "%f,%f";
        Object[] latLngArgs = new Object[2];
        latLngArgs[0] = Double.valueOf(location.getLatitude());
        latLngArgs[1] = Double.valueOf(location.getLongitude());
        String latLng = String.format(Locale.US, latLngFormat, latLngArgs);
        currentQuery.setLatlng(latLng);
        Fragment mapFragment = findMapFragment();
        if ((mapFragment instanceof AmapBasicFragment))
        {
            AmapBasicFragment amapFragment = (AmapBasicFragment)mapFragment;
            LatLng myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            amapFragment.moveToMyLocation(myLatLng);
        }
    }

    @Override
    public void onLongClick(LatLng latLng)
    {
        super.onLongClick(latLng);
        EasyTracker.getTracker().sendEvent("地图页面-酒店", "长按取点", "", Long.valueOf(1L));
    }

    @Override
    public void onMapMoveFinished(LatLng latLng)
    {
        super.onMapMoveFinished(latLng);
        Query currentQuery = this.query;
        String center = latLng.toString();
        // The centre is stored as whatever LatLng.toString() yields, and onLoadFinished reads it
        // back with GeoUtils.parseLatLng.
        currentQuery.setLatlng(center);
        // restartLoader discards any load still running under id 0 and starts a new one with the
        // updated query.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void setUpMapFragment(int mapFragmentId)
    {
        AmapMarkerShowFragment mapFragment = new HotelAmapFragment();
        // Registering this activity as both listeners is what links map moves to reloading and
        // long presses to the event in onLongClick.
        mapFragment.setOnMapMoveFinishedListener(this);
        mapFragment.setOnMapLongClickListener(this);
        replaceFragment(mapFragmentId, mapFragment);
    }
}
