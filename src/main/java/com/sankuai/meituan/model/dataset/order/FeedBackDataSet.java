/*
 * Reads and submits an order's feedback through the open API. get builds a GET URL from the token
 * and order id, converts the body with FeedBackGetConvertor and rescales the score. post lets
 * FeedBackPostRequest build the request from the token and bean, then reports success as a
 * boolean.
 */
package com.sankuai.meituan.model.dataset.order;

import com.google.gson.Gson;
import com.sankuai.meituan.model.dataset.BasicGetRequest;
import com.sankuai.meituan.model.dataset.order.bean.OpenApiResult;
import com.sankuai.meituan.model.dataset.order.feedback.FeedBackBean;
import com.sankuai.meituan.model.dataset.order.feedback.FeedBackGetConvertor;
import com.sankuai.meituan.model.dataset.order.feedback.FeedBackPostConvertor;
import com.sankuai.meituan.model.dataset.order.feedback.FeedBackPostRequest;
import com.sankuai.meituan.model.message.MessageCenter;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class FeedBackDataSet {

    private static final String GET = "http://open.shop.example/feedback/order/%s/%s";
    protected final HttpClient httpClient;
    protected final MessageCenter messageCenter;
    protected final Gson gson;

    public FeedBackDataSet(HttpClient httpClient,
                           MessageCenter messageCenter,
                           Gson gson) {
        this.httpClient = httpClient;
        this.messageCenter = messageCenter;
        this.gson = gson;
    }

    public FeedBackBean get(String token, long id) throws IOException {
        // Both token and id become path segments, with id turned into its decimal string first.
        BasicGetRequest request = new BasicGetRequest(String.format(GET, token, String.valueOf(id)));
        HttpUriRequest httpRequest = request.getHttpUriRequest();
        FeedBackBean result = httpClient.execute(httpRequest, new FeedBackGetConvertor(gson));
        // The fetched score is divided by 10 before returning, so a stored 50 reaches callers as
        // 5.
        result.setScore(result.getScore() / 10);
        return result;
    }

    public boolean post(String token, FeedBackBean bean) throws IOException {
        FeedBackPostRequest request = new FeedBackPostRequest();
        request.init(token, bean);
        HttpUriRequest httpRequest = request.getHttpUriRequest();
        OpenApiResult result = httpClient.execute(httpRequest, new FeedBackPostConvertor());
        // A null result and a result whose isOk is false both count as failure.
        if (result == null || !result.isOk()) {
            return false;
        }
        return true;
    }

}
