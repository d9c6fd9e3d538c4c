/*
 * Counts a brand's hotels in the current city. The constructor builds a search URL from the city
 * in the injected CityStore and the brand id. call reads the cached JSON response and returns its
 * count member.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.inject.Inject;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.meituan.model.dao.BlobCached;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.meituan.model.dataset.BlobDataSet;

import roboguice.util.RoboAsyncTask;

public class HotelBranchCountAsyncTask extends RoboAsyncTask<Integer> {
    private static final String url = "http://api.travel.example/hotel/v2/hotel/search/%d?sort=price&hotelTp=1&brandId=%d&fields=id&limit=1";
    @Inject
    private CityStore cityStore;
    @Inject
    private BlobDataSet dataSet;
    private final String requestUrl;

    protected HotelBranchCountAsyncTask(Context context, long brandId) {
        super(context);
        // RoboAsyncTask's constructor injects members, so cityStore is already set here; with no
        // current city, the id 0 goes into the URL.
        City city = cityStore.getCity();
        requestUrl = String.format(url, (city == null ? 0L : city.getId()), brandId);
    }

    @Override
    public Integer call() throws Exception {
        // The cached response is reused for up to 86400000 ms, which is one day.
        BlobCached cached = dataSet.getBlobCached(requestUrl, 86400000L);
        String dataStr = new String(cached.getBlobData());

        JsonParser parser = new JsonParser();

        JsonObject dataObj = parser.parse(dataStr).getAsJsonObject();
        int result = 0;
        // A response without count gives 0.
        if(dataObj.has("count")) {
            result = dataObj.get("count").getAsInt();
        }
        return result;
    }

}
