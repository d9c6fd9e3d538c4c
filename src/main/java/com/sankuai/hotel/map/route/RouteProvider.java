/*
 * Keeps one parsed Route in a single shared instance, so a route set in one place can be read
 * later by the map screens.
 */
package com.sankuai.hotel.map.route;

import com.amap.mapapi.route.Route;

/**
 * 路线数据提供类，将查询的路线 存储，提供给使用地图单位
 */
public class RouteProvider {

    /**
     * 解析后的最终路线数据
     */
    private Route mRoute;
    public static RouteProvider mInstance;

    private RouteProvider() {}

    public static RouteProvider getInstance() {
        // The instance is created on the first call, and the public mInstance stays null until
        // then.
        if (mInstance == null) {
            mInstance = new RouteProvider();
        }
        return mInstance;
    }

    public Route getRoute() {
        return mRoute;
    }

    public void setRoute(Route route) {
        this.mRoute = route;
    }

}
