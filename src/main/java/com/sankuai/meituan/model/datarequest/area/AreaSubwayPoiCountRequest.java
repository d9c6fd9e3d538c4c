/*
 * Concrete poi count request that sends to the group API's /poi/count/eachgeo path. It caches
 * under "poi:" plus city and category, for example "poi:1:20" for city 1 and category 20.
 */
package com.sankuai.meituan.model.datarequest.area;

public class AreaSubwayPoiCountRequest extends AreaSubwayCountRequest {


    private static final String PATH = "/poi/count/eachgeo";

    public AreaSubwayPoiCountRequest(long cityId, long categoryId) {
        super(cityId, categoryId);
    }

    @Override
    protected String getKeyId() {
        return "poi:" + cityId + ":" + categoryId;
    }

    @Override
    protected String getUrl() {
        return apiProvider.get("group") + PATH;
    }

}
