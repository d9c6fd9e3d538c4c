/*
 * Background loader for HotelMapActivity that reads the activity's current query and data
 * controller and returns the controller's points around the query's centre. LoadCityTask restarts
 * it once the city's data is valid.
 */
package com.sankuai.hotel.hotel;

import android.content.Context;

import com.sankuai.hotel.base.AsyncListLoader;
import com.sankuai.hotel.map.abstracts.MtPoiItem;
import com.sankuai.meituan.model.dataset.Query;

import java.util.ArrayList;
import java.util.List;

import unnamed.GeoUtils;

/**
 * The nearest all-day hotel points around the activity's query centre, within its radius, out of
 * the city's points that LoadCityTask left in the map data controller. Empty until they are there.
 */
final class MapPoiLoader extends AsyncListLoader<List<MtPoiItem>> {
    final HotelMapActivity activity;

    MapPoiLoader(HotelMapActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected List<MtPoiItem> loadData() {
        Query query = activity.query;
        // Returns an empty list, never null, while the city's data is not valid, so the map shows
        // no points.
        if (!activity.dataCtrl.isDataValid(false, query.getCityId())) {
            return new ArrayList<MtPoiItem>();
        }
        // The query's latlng must parse into two values, which go to the controller in the order
        // parsed.
        Double[] latLng = GeoUtils.parseLatLng(query.getLatlng());
        return activity.dataCtrl.getAroundPoiItems(false, latLng[0], latLng[1], query.getRadius(), query.getCityId());
    }
}
