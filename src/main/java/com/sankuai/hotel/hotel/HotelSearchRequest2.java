/*
 * HotelListRequest whose applyFilter copies each set field of a SearchParams onto the request and
 * returns the request for chaining. An unset field leaves its parameter untouched, except for the
 * filter value and the room time type, which are always set.
 */
package com.sankuai.hotel.hotel;

import android.text.TextUtils;

import com.sankuai.hotel.controller.RangeEnum;
import com.sankuai.hotel.groupon.SortEnum;
import com.sankuai.hotel.map.abstracts.LatLng;
import com.sankuai.model.hotel.request.HotelListRequest;
import com.sankuai.model.hotel.request.RoomTimeType;

public class HotelSearchRequest2 extends HotelListRequest
{

    public HotelSearchRequest2(long l)
    {
        super(l);
    }

    public final HotelSearchRequest2 applyFilter(SearchParams searchparams)
    {
        boolean pending;
        SubwayStationPair subwaypair;
        SortEnum sortenum;
        IntRange districtrange;
        subwaypair = searchparams.getArea();

        if(subwaypair != null){
            if(subwaypair.station != null){
                long l = subwaypair.station.getId().longValue();
                if(l == subwaypair.station.getLineId())
                    setSubway(String.valueOf(l),"");
                else
                    setSubway("", String.valueOf(l));
            } else
            if(subwaypair.subway != null)
                setSubway(String.valueOf(subwaypair.subway.getLineId().longValue()),"");
        }

        DistrictRange districtrange2 = searchparams.getSort();
        // The area id comes from the DistrictRange returned by getSort and is sent only when
        // non-empty, so a missing or -1 district adds no area.
        if(districtrange2!=null && !TextUtils.isEmpty(districtrange2.getIdParam()))
            setAreaId(districtrange2.getIdParam());
        pending = searchparams.isPending();
        setFilter(pending?5:4);

        districtrange = searchparams.getRange();

        // Price is set only for a valid range; for example, 100 to -1 is sent, but 300 to 200 is
        // not.
        if(districtrange != null && districtrange.isValid())
            setPrice(districtrange.min,districtrange.max);

        setRoomTimeType(searchparams.isEnabled()?RoomTimeType.HOUR:RoomTimeType.ALLDAY);
        LatLng location = searchparams.getLocation();

        if(location != null)
            setPosition(location.toString());

        // A distance matching a RangeEnum key is sent as that key, any other non-zero distance is
        // cast to int and sent as is, and 0 sends no radius.
        RangeEnum rangeenum = RangeEnum.getByKey(searchparams.getDistance());

        if(rangeenum != null)
            setRadius((int)rangeenum.getKey());
        else
        if(searchparams.getDistance() != 0L)
            setRadius((int)searchparams.getDistance());

        sortenum = SortEnum.getByKey(searchparams.getKeyword());

        if(sortenum != null)
            sortBy(sortenum.getKey());

        return this;
    }

}
