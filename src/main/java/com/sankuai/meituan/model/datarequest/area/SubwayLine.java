/*
 * Groups the stations of one subway line in their given order. Both the line id and the station
 * list may be null when the JSON leaves them out.
 */
package com.sankuai.meituan.model.datarequest.area;

import com.sankuai.model.JsonBean;

import java.util.List;

/**
 * A subway line of the city with its stations.
 */
@JsonBean
public class SubwayLine {
    /**
     * Boxed Long, so a missing id reads as null and not as 0.
     */
    private Long lineId;
    private String name;
    private List<SubwayStation> stations;

    public Long getLineId() {
        return lineId;
    }

    public void setLineId(Long lineId) {
        this.lineId = lineId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SubwayStation> getStations() {
        return stations;
    }

    public void setStations(List<SubwayStation> stations) {
        this.stations = stations;
    }
}
