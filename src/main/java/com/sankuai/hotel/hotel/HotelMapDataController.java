/*
 * Caches map POIs by city id, with hour-room and day-room lists kept apart, and answers nearby
 * queries against them. setData stores a list; getAroundPoiItems measures each cached item's
 * distance from a point, sorts by distance and returns up to MAX_DISPLAY items within range. count
 * and isDataValid report whether a non-empty list is cached. As a Guice singleton, one instance,
 * and so one cache, is shared by everything injected from the same injector.
 */
package com.sankuai.hotel.hotel;

import com.google.inject.Singleton;
import com.sankuai.hotel.common.utils.DistanceFormat;
import com.sankuai.hotel.map.abstracts.MtPoiItem;
import com.sankuai.meituan.model.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Singleton
public class HotelMapDataController {
    /**
     * Day-room lists by city id; a later setData for the same city replaces the list, and a null
     * list can be stored.
     */
    private Map<Long, List<MtPoiItem>> poiItemList = new HashMap<Long, List<MtPoiItem>>();

    private Map<Long, List<MtPoiItem>> hourPoiItemList = new HashMap<Long, List<MtPoiItem>>();

    /**
     * Distance list built by the last query and overwritten on each call.
     */
    private List<HotelMapDataController.DistancePosition> poiItemWrappers;

    private final int MAX_DISPLAY = 10;

    public void setData(boolean isHourRoom, List<MtPoiItem> data, long cityId) {
        if(isHourRoom){
            hourPoiItemList.put(cityId, data);
        }else{
            poiItemList.put(cityId, data);
        }
    }

    // nearest items within range, at most MAX_DISPLAY of them
    public List<MtPoiItem> getAroundPoiItems(boolean isHourRoom, double lat, double lng, float range, long cityId) {
        // No cached list, or an empty one, yields a new empty list.
        List<MtPoiItem> poiItems = getPoiItemList(isHourRoom, cityId);
        List<HotelMapDataController.DistancePosition> distancePositions = distancePositionMap(
                poiItems, lat, lng);
        if (distancePositions == null) {
            return new ArrayList<MtPoiItem>();
        }
        // Ascending distance; Collections.sort is stable, so equal distances keep list order.
        Collections.sort(distancePositions, new Comparator<HotelMapDataController.DistancePosition>() {
            @Override
            public int compare(DistancePosition lhs,
                    DistancePosition rhs) {
                return lhs.distance < rhs.distance ? -1
                        : lhs.distance > rhs.distance ? 1 : 0;
            }
        });
        List<MtPoiItem> returnList = new ArrayList<MtPoiItem>();
        // Walks the whole sorted list but adds only the first ten within range: distances 50, 120
        // and 900 with range 500 give two items.
        for(DistancePosition position : distancePositions){
            if(returnList.size() < MAX_DISPLAY && position.distance <= range){
                returnList.add(poiItems.get(position.position));
            }
        }
        return returnList;
    }

    /**
     * Each wrapper keeps its index into poiItems, since sorting reorders the wrappers and the item
     * is fetched back by that index.
     */
    private List<HotelMapDataController.DistancePosition> distancePositionMap(
            List<MtPoiItem> poiItems, double myLat,
            double myLng) {
        if (!CollectionUtils.isEmpty(poiItems)) {
            int size = poiItems.size();
            poiItemWrappers = new ArrayList<HotelMapDataController
                    .DistancePosition>();
            for (int i = 0; i < size; i++) {
                MtPoiItem poiItem = poiItems.get(i);
                float distance = DistanceFormat.getDistance(myLat,
                        myLng, poiItem.getLat(), poiItem.getLng());
                HotelMapDataController.DistancePosition poiItemWrapper = new HotelMapDataController
                        .DistancePosition();
                poiItemWrapper.setDistance(distance);
                poiItemWrapper.setPosition(i);
                poiItemWrappers.add(poiItemWrapper);
            }

            return poiItemWrappers;
        }

        return null;
    }

    private class DistancePosition {
        private int position;

        private float distance;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }
    }

    private List<MtPoiItem> getPoiItemList(boolean isHourRoom, long cityId){
        return isHourRoom?hourPoiItemList.get(cityId):poiItemList.get(cityId);
    }

    /**
     * Returns 0 when nothing valid is cached for that type and city.
     */
    public int count(boolean isHourRoom, long cityId){
        if(isDataValid(isHourRoom, cityId)){
            return getPoiItemList(isHourRoom, cityId).size();
        }
        return 0;
    }

    /**
     * Valid means the city key is present and its list is not null or empty.
     */
    public boolean isDataValid(boolean isHourRoom, long cityId){
        return (isHourRoom?hourPoiItemList:poiItemList).containsKey(cityId)
                && !CollectionUtils.isEmpty(getPoiItemList(isHourRoom, cityId));
    }
}
