// Stand-in for the old AMap SDK's Route: one route found by a route search (its parts are not read here).
package com.amap.mapapi.route;

public class Route {
}
