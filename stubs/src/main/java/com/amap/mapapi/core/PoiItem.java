// Stand-in for the old AMap SDK's PoiItem: b() title, c() snippet, d() point, e() id.
package com.amap.mapapi.core;

public class PoiItem extends OverlayItem {
    private final String id;

    public PoiItem(String id, GeoPoint point, String title, String snippet) {
        super(point, title, snippet);
        this.id = id;
    }

    public String b() {
        return getTitle();
    }

    public String c() {
        return getSnippet();
    }

    public GeoPoint d() {
        return getPoint();
    }

    public String e() {
        return id;
    }
}
