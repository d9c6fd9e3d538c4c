/*
 * Singleton store of map POI lists keyed by city id, kept in two separate maps chosen by the
 * hasAlt flag. Putting a list for a city replaces any earlier list for that city, but only in the
 * chosen map.
 */
package com.sankuai.hotel.hotel;

import com.google.inject.Singleton;
import com.sankuai.hotel.map.abstracts.MtPoiItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Singleton
public final class MapPoiCache {
    private Map<Long, List<MtPoiItem>> pois;
    private Map<Long, List<MtPoiItem>> altPois;
    private final int capacity;

    public MapPoiCache() {
        this.pois = new HashMap<Long, List<MtPoiItem>>();
        this.altPois = new HashMap<Long, List<MtPoiItem>>();
        this.capacity = 10;
    }

    public final void putPois(boolean hasAlt, List<MtPoiItem> mtPoiItems,
            long cityId) {
        if (hasAlt) {
            this.altPois.put(cityId, mtPoiItems);
        } else {
            this.pois.put(cityId, mtPoiItems);
        }

    }

}
