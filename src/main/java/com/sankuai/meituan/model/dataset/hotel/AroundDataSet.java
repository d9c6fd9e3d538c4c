/*
 * Lists hotels from the around endpoint through HotelDataSet's list flow, always requesting one
 * fixed first page of ten.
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

public class AroundDataSet extends HotelDataSet {

    public static final String API_AROUND = "/hotel/around/%d";

    public AroundDataSet(HttpClient client, DaoSession daoSession, MessageCenter messageCenter, Gson gson, HotelApiProvider apiProvider) {
        super(client, daoSession, messageCenter, gson, apiProvider);
    }

    public AroundDataSet(HttpClient client, DaoSession daoSession,
            MessageCenter messageCenter, Gson gson, String baseUrl) {
        super(client, daoSession, messageCenter, gson, baseUrl);
    }

    @Override
    protected HotelGetRequest getRequest() {
        // The "%d" placeholder is not filled here; it goes to HotelGetRequest as part of the URL
        // template.
        return new HotelGetRequest(apiProvider.getApi() + API_AROUND);
    }

    /**
     * Applies the query, then pins offset 0 and limit 10, so only the first ten results are
     * requested. Origin and observer go straight to the inherited list.
     */
    public List<Hotel> list(Query query, Origin origin, ContentObserver contentObserver) throws IOException {
        HotelGetRequest request = getRequest();
        request.setQuery(query);
        request.set("offset", 0);
        request.set("limit", 10);
        return this.list(request, origin, contentObserver);
    }

}
