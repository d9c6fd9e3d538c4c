/*
 * Poi count request narrowed by an accommodation type. The type joins the city and category in
 * both the cache key and the query string.
 */
package com.sankuai.meituan.model.datarequest.area;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class AreaSubwayHotelPoiCountRequest extends AreaSubwayPoiCountRequest {

    private static final String PATH = "/poi/count/eachgeo";

    private int poiAccommodationType;

    public AreaSubwayHotelPoiCountRequest(long cityId, long categoryId, int poiAccommodationType) {
        super(cityId, categoryId);
        this.poiAccommodationType = poiAccommodationType;
    }


    @Override
    protected String getKeyId() {
        // For city 1, category 20 and type 2 this gives "poi:1:20:2", which keeps its cache row
        // apart from the parent's "poi:1:20".
        return "poi:" + cityId + ":" + categoryId + ":" + poiAccommodationType;
    }

    @Override
    protected String getUrl() {
        return apiProvider.get("group") + PATH;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        // Built by string concatenation, so values are not encoded. The type list differs from the
        // parent's: it drops landmark and adds college, airportRailway and scenicSpot.
        String url = getUrl() + "?city=" +
                String.valueOf(cityId) +
                "&cate=" +
                categoryId +
                "&poiAccommodationType=" +
                poiAccommodationType +
                "&type=area,subwayLine,subwayStation,college,airportRailway,scenicSpot&client=android";
        return new HttpGet(url);
    }

    public int getPoiAccommodationType() {
        return poiAccommodationType;
    }

}
