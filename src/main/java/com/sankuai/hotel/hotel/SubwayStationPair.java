/*
 * Holds a subway line and an optional station and builds their display label.
 */
package com.sankuai.hotel.hotel;

import com.sankuai.meituan.model.dao.Station;
import com.sankuai.meituan.model.dao.Subway;

public class SubwayStationPair
{
    public Subway subway;
    public Station station;

    public SubwayStationPair(Subway subway1, Station station1)
    {
        this.subway = subway1;
        this.station = station1;
    }

    public final String getDisplayName()
    {
        StringBuilder stringbuilder = new StringBuilder();

        if (subway != null){
            // A line id of -1 returns the fixed label at once; a null subway gives an empty
            // string.
            if (subway.getLineId().longValue() == -1L)
                return "\u4E0D\u9650";
            stringbuilder.append(subway.getName());
            // The station name follows a fixed separator string only when the station's id differs
            // from its line id, the same test HotelSearchRequest2 uses to send a whole line.
            if (station != null && !station.getId().equals(station.getLineId())){
                stringbuilder.append("\uFF0C");
                stringbuilder.append(station.getName());
            }
        }
        return stringbuilder.toString();
    }

}
