/*
 * Holds the map's POI items, set through setData, and answers nearest-item queries.
 * distancePositionMap pairs each item's distance from a point with its index. getAroundPoiItems
 * sorts those pairs by distance and returns up to 10 items within range. The class is a Guice
 * singleton, so every injection point shares the same item list. Each query replaces
 * poiItemWrappers.
 */
package com.sankuai.hotel.groupon;

import android.text.TextUtils;

import com.google.inject.Singleton;
import com.sankuai.hotel.map.abstracts.MtPoiItem;
import com.sankuai.meituan.model.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.LocationUtils;

@Singleton
public class DealMapDataController {

    protected List<MtPoiItem> poiItemList;
    protected List<DistancePosition> poiItemWrappers;

    private void clear() {
        if (!CollectionUtils.isEmpty(this.poiItemList)) {
            this.poiItemList.clear();
        }
    }

    public int count() {
        return this.isDataValid() ? this.poiItemList.size() : 0;
    }

    /**
     * Returns null when there are no items; otherwise it returns a new list, also kept in
     * poiItemWrappers.
     */
    public List<DistancePosition> distancePositionMap(final double x, final double y) {
        List<DistancePosition> result = null;
        if (!CollectionUtils.isEmpty(this.poiItemList)) {
            final int size = this.poiItemList.size();
            this.poiItemWrappers = new ArrayList<DistancePosition>();
            for (int i = 0; i < size; ++i) {
                final MtPoiItem poiItem = this.poiItemList.get(i);
                // Distance comes from LocationUtils.getDistance, and range in getAroundPoiItems is
                // compared in the same units.
                final float dis = LocationUtils.getDistance(x, y, poiItem.getLat(), poiItem.getLng());
                final DistancePosition d = new DistancePosition();
                d.setDistance(dis);
                // The index lets a sorted entry map back to its item in poiItemList.
                d.setPosition(i);
                this.poiItemWrappers.add(d);
            }
            result = this.poiItemWrappers;
        }
        return result;
    }

    public List<MtPoiItem> getAroundPoiItems(final double x, final double y, final float range) {
        final List<DistancePosition> aroundPoiItemWrappers = this.distancePositionMap(x, y);
        if (aroundPoiItemWrappers == null) {
            return new ArrayList<MtPoiItem>();
        }
        // Sorts nearest first; Collections.sort is stable, so ties keep list order.
        Collections.sort(aroundPoiItemWrappers, new Comparator<DistancePosition>() {

            @Override
            public int compare(final DistancePosition d1, final DistancePosition d2) {
                if (d1.distance < d2.distance) {
                    return -1;
                }
                if (d1.distance > d2.distance) {
                    return 1;
                }
                return 0;
            }
        });
        // Collects at most 10 of the nearest items within range.
        final List<MtPoiItem> items = new ArrayList<MtPoiItem>();
        int count = 0;
        // Since the list is sorted, the first matches are the nearest: with range 500 and
        // distances 100, 300 and 700, the first two items are returned.
        for (final DistancePosition d : aroundPoiItemWrappers) {
            if (count >= 10) {
                break;
            }
            if (d.distance <= range) {
                ++count;
                items.add(this.poiItemList.get(d.position));
            }
        }
        return items;
    }

    /**
     * Returns null, not an empty list, when latlng is empty or can't be parsed; otherwise the
     * parsed pair is passed on as x and y.
     */
    public List<MtPoiItem> getAroundPoiItems(final String latlng, final float range) {
        final List<MtPoiItem> result = null;
        if (!TextUtils.isEmpty(latlng)) {
            final Double[] ll = LocationUtils.parseLatLng(latlng);
            if (ll != null) {
                return this.getAroundPoiItems(ll[0], ll[1], range);
            }
        }
        return result;
    }

    public boolean isDataValid() {
        return !CollectionUtils.isEmpty(this.poiItemList);
    }

    public void setData(final List<MtPoiItem> poiItems) {
        this.poiItemList = poiItems;
    }

    class DistancePosition {

        /**
         * Read directly by the comparator above; position indexes poiItemList.
         */
        float distance;
        int position;

        public void setDistance(final float distance) {
            this.distance = distance;
        }

        public void setPosition(final int position) {
            this.position = position;
        }
    }
}
