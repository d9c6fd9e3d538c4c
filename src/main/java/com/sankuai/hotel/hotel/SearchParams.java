/*
 * Mutable holder for hotel search filters plus pending and enabled flags, with plain getters and
 * setters that do no checks. The static toJson and fromJson both go through the shared
 * AiHotelGsonProvider instance, so a string produced by one is meant to be read back by the other.
 */
package com.sankuai.hotel.hotel;

import com.sankuai.hotel.controller.RangeEnum;
import com.sankuai.hotel.map.abstracts.LatLng;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.hotel.selectordialog.AllCityDistrict;
import com.sankuai.meituan.model.AiHotelGsonProvider;


public class SearchParams
{
    /**
     * Defaults to the whole-city district, with null as the second constructor argument.
     */
    private DistrictRange sort;
    private IntRange range;
    private SubwayStationPair area;
    /**
     * Null until setLocation is called.
     */
    private LatLng location;
    private String label;
    private boolean pending;
    private boolean enabled;
    /**
     * Has no default, so getCity returns null until setCity is called.
     */
    private City city;
    private String keyword;
    /**
     * Defaults to the key of RangeEnum.THREE_KM; setDistance accepts any long.
     */
    private long distance;

    public SearchParams()
    {
        // enabled starts true while pending starts false.
        enabled = true;
        sort = new DistrictRange(AllCityDistrict.createAllCity(), null);
        range = new IntRange(0, -1);
        distance = RangeEnum.THREE_KM.getKey();
    }

    public static String toJson(SearchParams params)
    {
        return AiHotelGsonProvider.getInstance().get().toJson(params);
    }

    public static SearchParams fromJson(String json)
    {
        return AiHotelGsonProvider.getInstance().get().fromJson(json, SearchParams.class);
    }

    public final City getCity()
    {
        return city;
    }

    public final void setDistance(final long distance)
    {
        this.distance = distance;
    }

    public final void setSort(final DistrictRange sort)
    {
        this.sort = sort;
    }

    public final void setRange(final IntRange range)
    {
        this.range = range;
    }

    public final void setArea(final SubwayStationPair area)
    {
        this.area = area;
    }

    public final void setLocation(final LatLng location)
    {
        this.location = location;
    }

    public final void setCity(final City city)
    {
        this.city = city;
    }

    public final void setKeyword(final String keyword)
    {
        this.keyword = keyword;
    }

    public final void setPending(final boolean pending)
    {
        this.pending = pending;
    }

    public final LatLng getLocation()
    {
        return location;
    }

    public final void setLabel(final String label)
    {
        this.label = label;
    }

    public final void setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
    }

    public final long getDistance()
    {
        return distance;
    }

    public final String getKeyword()
    {
        return keyword;
    }

    public final IntRange getRange()
    {
        return range;
    }

    public final boolean isPending()
    {
        return pending;
    }

    public final DistrictRange getSort()
    {
        return sort;
    }

    public final SubwayStationPair getArea()
    {
        return area;
    }

    /**
     * True exactly when no area is set, which is the state after construction.
     */
    public final boolean isAnyArea()
    {
        return area == null;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }
}
