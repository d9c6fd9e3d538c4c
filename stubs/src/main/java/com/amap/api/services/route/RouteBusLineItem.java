// Stand-in for the AMap SDK's RouteBusLineItem: one ride, named "line(first-last)".
package com.amap.api.services.route;

import java.io.Serializable;

public class RouteBusLineItem implements Serializable {
    private final String busLineName;
    private final int passStationNum;
    private final BusStationItem departureBusStation;
    private final BusStationItem arrivalBusStation;

    public RouteBusLineItem(String busLineName, int passStationNum, BusStationItem departureBusStation,
            BusStationItem arrivalBusStation) {
        this.busLineName = busLineName;
        this.passStationNum = passStationNum;
        this.departureBusStation = departureBusStation;
        this.arrivalBusStation = arrivalBusStation;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public int getPassStationNum() {
        return passStationNum;
    }

    public BusStationItem getDepartureBusStation() {
        return departureBusStation;
    }

    public BusStationItem getArrivalBusStation() {
        return arrivalBusStation;
    }
}
