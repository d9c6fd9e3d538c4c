/*
 * Contract for displaying a route on the map; it takes no arguments.
 */
package com.sankuai.hotel.map.abstracts;

public interface RouteShow {
    /**
     * 显示路线
     */
    public void showRoute();
}
