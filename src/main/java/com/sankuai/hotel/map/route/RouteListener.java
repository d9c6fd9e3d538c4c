/*
 * Callbacks that a route search reports to: start, progress, no data, found routes with a
 * fromType, failure and completion.
 */
package com.sankuai.hotel.map.route;

import java.util.List;

import com.amap.mapapi.route.Route;

/**
 * 路线搜索的回调类
 */
public interface RouteListener {
    public void onPre();

    public void onProcess(int progress);

    public void onNodate();

    public void onSuccess(List<Route> routes, int fromType);

    public void onException(Exception e);

    public void onFinally();
}
