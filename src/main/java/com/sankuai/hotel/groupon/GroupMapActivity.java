/*
 * Shows up to ten nearby hotels as map markers on a screen that reloads them around the map centre
 * after each move. initQuery builds the shared Query with the around sort, a 5000 radius and a
 * fixed category. When a valid location is known, it also adds that location's coordinates and the
 * GPS city id. Each finished map move writes the new centre into the query and restarts loader 0,
 * whose task sends a hotel list request and converts the hotels to map items. onLoadFinished then
 * draws markers around the query's coordinates or shows a toast, and location updates rewrite the
 * coordinates and move the map.
 */
package com.sankuai.hotel.groupon;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;

import com.google.analytics.tracking.android.EasyTracker;
import com.sankuai.hotel.MainBasicMapActivity;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.AsyncListLoader;
import com.sankuai.hotel.common.utils.ExceptionUtil;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.map.MtPoiItemConverter;
import com.sankuai.hotel.map.abstracts.LatLng;
import com.sankuai.hotel.map.abstracts.MapOperate;
import com.sankuai.hotel.map.abstracts.MtPoiItem;
import com.sankuai.hotel.map.impl.AmapMarkerShowFragment;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.meituan.model.datarequest.hotel.HotelListRequest;
import com.sankuai.meituan.model.dataset.Query;
import com.sankuai.model.Request.Origin;
import com.sankuai.model.pager.ExtrasList;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import unnamed.LocationUtils;
import unnamed.ToastUtil;

/**
 *  This is group map act , using {@code DealAmapFragment} as map fragment.
 *  
 */
public class GroupMapActivity extends MainBasicMapActivity {
    /**
     * Shared by the loader and the location and map-move callbacks; initQuery must run before any
     * of them, since each dereferences it without a null check.
     */
    Query query;

    /**
     * Left empty; this activity keeps no field holding loaded data.
     */
    @Override
    public void onLoaderReset(Loader<List<MtPoiItem>> loader) {
        // do nothing
    }

    @Override
    protected void initQuery() {
        query = new Query();
        query.setSort(SortEnum.AROUND.getKey());
        if (LocationStore.isLocationValid()) {
            Location location = LocationStore.getLocation();
            // Locale.US keeps the decimal separator a dot, so the text stays a single comma-joined
            // pair, e.g. latitude 39.9 and longitude 116.4 give "39.900000,116.400000".
            query.setLatlng(String.format(Locale.US, "%f,%f", location.getLatitude(), location.getLongitude()));
            // The city id is taken from the GPS city and only inside the valid-location branch, so
            // without a location the query carries neither coordinates nor a city id.
            if (cityStore.getGpsCity() != null) {
                query.setCityId(cityStore.getGpsCity().getId());
            }
        }
        query.setRadius(5000);
        query.setCate("1");
    }

    @Override
    public Loader<List<MtPoiItem>> onCreateLoader(int id, Bundle args) {
        // The loading toast appears each time a loader is created, which includes every restart
        // after a map move.
        ToastUtil.show(this, getString(R.string.loading_list_text));
        return new AsyncListLoader<List<MtPoiItem>>(this.getApplicationContext()) {
            @Override
            protected List<MtPoiItem> loadData() throws IOException {
                // The query is read when loadData runs, so the latest centre written by
                // onMapMoveFinished is used; only the first ten results are requested, with start
                // 0 and limit 10.
                HotelListRequest request = new HotelListRequest(query, true);
                request.setStart(0);
                request.setLimit(10);
                ExtrasList<Hotel> rawData = request.execute(Origin.UNSPECIFIED);
                return MtPoiItemConverter.convertHotel(rawData.getData());
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<List<MtPoiItem>> loader, List<MtPoiItem> data) {
        // Failures are reported through getException rather than through data, so they are checked
        // first and shown as an error toast with a no-data fallback message.
        Exception ex = getException(loader);
        if (ex == null) {
            if (!CollectionUtils.isEmpty(data)) {
                Fragment fragment = findMapFragment();
                if (fragment instanceof AmapMarkerShowFragment) {
                    // The marker centre is parsed from the query's latlng text, which after a map
                    // move is center.toString() and otherwise the formatted location.
                    Double[] location = LocationUtils.parseLatLng(query.getLatlng());
                    ((AmapMarkerShowFragment) fragment).showMarker(new LatLng(location[0], location[1]), data, keepZoom);
                }
            } else {
                ToastUtil.show(this, getString(R.string.map_around_none));
            }
        } else {
            String message = ExceptionUtil.getExceptionMessage(ex, this, getString(R.string.meituan_error_nodata));
            ToastUtil.showError(this, message);
        }
        // Set after every load, whether it succeeded, was empty or failed, so later calls to
        // showMarker receive true.
        keepZoom = true;
    }

    @Override
    protected void onLocationGotListener(Location location) {
        // This method only updates the query and the map position; it does not restart the loader
        // itself.
        query.setLatlng(String.format(Locale.US, "%f,%f", location.getLatitude(), location.getLongitude()));
        Fragment fragment = findMapFragment();
        // The map is moved only if the map fragment implements MapOperate.
        if (fragment instanceof MapOperate) {
            ((MapOperate) fragment)
                    .moveTo(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public void onLongClick(LatLng point) {
        super.onLongClick(point);
        // Sends an analytics event with fixed category and action labels, an empty label and value
        // 1, after the base handling.
        EasyTracker.getTracker()
                .sendEvent("地图页面-团购", "长按取点", "", Long.valueOf(1));
    }

    @Override
    public void onMapMoveFinished(LatLng center) {
        super.onMapMoveFinished(center);
        // The text from center.toString() must be parseable by LocationUtils.parseLatLng in onLoadFinished.
        query.setLatlng(center.toString());
        // restartLoader drops any running load for id 0 and starts a new one with the updated
        // query, using this activity as callbacks.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void setUpMapFragment(int containerId) {
        // The new fragment reports map moves and long clicks back to this activity, and those
        // callbacks drive the reloads.
        AmapMarkerShowFragment fragment = new DealAmapFragment();
        fragment.setOnMapMoveFinishedListener(this);
        fragment.setOnMapLongClickListener(this);
        replaceFragment(containerId, fragment);
    }

}
