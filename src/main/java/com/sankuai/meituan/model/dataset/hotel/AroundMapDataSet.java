/*
 * Lists hotels from the map endpoint through HotelDataSet's list flow, asking for one very large
 * page with a caller-chosen fields parameter and reporting a cache time of two hours.
 */
package com.sankuai.meituan.model.dataset.hotel;

import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.meituan.model.dataset.DataSet.Origin;
import com.sankuai.meituan.model.dataset.Query;
import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.MessageCenter;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.HttpClient;

import com.google.gson.Gson;

public class AroundMapDataSet extends HotelDataSet {

    public static final String API_AROUND_MAP = "/hotel/map/%d";

    public AroundMapDataSet(HttpClient client, DaoSession daoSession, MessageCenter messageCenter, Gson gson, HotelApiProvider apiProvider) {
        super(client, daoSession, messageCenter, gson, apiProvider);
    }

    public AroundMapDataSet(HttpClient client, DaoSession daoSession, MessageCenter messageCenter, Gson gson, String baseUrl) {
        super(client, daoSession, messageCenter, gson, baseUrl);
    }

    @Override
    protected long getCachedTime() {
        // 7200000 ms is two hours.
        return 7200000L;
    }

    @Override
    protected HotelGetRequest getRequest() {
        return new HotelGetRequest(apiProvider.getApi() + API_AROUND_MAP);
    }

    /**
     * Offset 0 with limit 10000 asks for up to ten thousand results in one page. fields is passed
     * through unchanged, and the "%d" in the URL template is left for HotelGetRequest.
     */
    public List<Hotel> list(Query query, String fields, Origin origin, ContentObserver contentObserver) throws IOException {
        HotelGetRequest request = getRequest();
        request.setQuery(query);
        request.set("offset", 0);
        request.set("limit", 10000);
        request.set("fields", fields);
        return this.list(request, origin, contentObserver);
    }
}
