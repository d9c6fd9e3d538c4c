/*
 * Fetches appointments for the signed-in user's orders with one GET call and returns them keyed by
 * order id. The URL is built from the user center's id and token plus the caller's order id
 * string. AppointmentGetConvertor then turns the response body into the map.
 */
package com.sankuai.meituan.model.dataset.order;

import com.google.gson.Gson;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.dao.Appointment;
import com.sankuai.meituan.model.dataset.BasicGetRequest;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class AppointmentDataSet {

    private static final String GET_URL = "http://api.shop.example/hotel/v2/user/%d/appointment?token=%s&orderIds=%s";

    protected final HttpClient httpClient;
    protected final UserCenter userCenter;
    protected final Gson gson;

    public AppointmentDataSet(HttpClient httpClient, UserCenter userCenter, Gson gson) {
        super();
        this.httpClient = httpClient;
        this.userCenter = userCenter;
        this.gson = gson;
    }

    public Map<Long, List<Appointment>> getByIds(String orderIds) throws IOException {
        // orderIds goes into the query string exactly as passed, since nothing here encodes it.
        // getUserId must yield an integer value for the %d slot.
        BasicGetRequest request = new BasicGetRequest(String.format(GET_URL, userCenter.getUserId(), userCenter.getToken(), orderIds));
        HttpUriRequest httpRequest = request.getHttpUriRequest();
        Map<Long, List<Appointment>> result = httpClient.execute(httpRequest, new AppointmentGetConvertor(gson));
        return result;
    }
}
