/*
 * Fetches an order's delivery information from the open API, caches the raw JSON in the Delivery
 * table keyed by order id, and maps it to a bean. getFromNet requests the data, stores the
 * response text, then formats it. getFromLocal formats the cached body, so both paths return the
 * same kinds of Object. The result is null, DeliveryUrl, DeliveryInfo, DeliveryMessage or
 * OpenApiResult, so callers must test its type.
 */
package com.sankuai.meituan.model.dataset.order.delivery;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dao.Delivery;
import com.sankuai.meituan.model.dataset.BasicGetRequest;
import com.sankuai.meituan.model.dataset.order.bean.OpenApiResult;
import com.sankuai.meituan.model.dataset.order.delivery.bean.DeliveryInfo;
import com.sankuai.meituan.model.dataset.order.delivery.bean.DeliveryMessage;
import com.sankuai.meituan.model.dataset.order.delivery.bean.DeliveryUrl;
import com.sankuai.meituan.model.message.MessageCenter;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class DeliveryDataSet {

    /**
     * The order id and a token query are appended. Order 42 with token "abc" gives BASE_URL +
     * "42?token=abc".
     */
    private static final String BASE_URL = "https://openapi.example/order/deliveryinfo/";

    protected final HttpClient httpClient;
    protected final MessageCenter messageCenter;
    protected final DaoSession daoSession;
    protected final Gson gson;
    private static final JsonParser parser = new JsonParser();

    /**
     * These match deliveryinfo.status; any other value, such as 2, makes format return null.
     */
    private static final int GET_DELIVERY_INFO_JUMP_URL = 1;
    private static final int GET_DELIVERY_INFO_DETAIL = 3;
    private static final int GET_DELIVERY_INFO_BUSINESS_DESTRIBUTION = 8;
    private static final int GET_DELIVERY_INFO_NOT_SUPPORT = 9;

    public DeliveryDataSet(HttpClient httpClient, DaoSession daoSession, MessageCenter messageCenter,
                           Gson gson) {
        this.httpClient = httpClient;
        this.messageCenter = messageCenter;
        this.gson = gson;
        this.daoSession = daoSession;
    }

    public Object getFromLocal(long orderId) throws IOException {
        Delivery delivery = daoSession.getDeliveryDao().load(orderId);
        // With no cached row, null is returned without parsing.
        return delivery == null ? null : format(delivery.getBody());
    }

    public Object getFromNet(long orderId, String token) throws IOException {
        String url = BASE_URL + orderId + "?token=" + token;

        BasicGetRequest request = new BasicGetRequest(url);
        HttpUriRequest httpRequest = request.getHttpUriRequest();
        // The convertor hands back the parsed JSON re-serialized as text. That text is both cached
        // and formatted.
        String string = httpClient.execute(httpRequest, new DeliveryResponseConvertor());

        Delivery delivery = new Delivery(orderId, string);
        // The row is written before formatting and replaces any earlier row for the order. A
        // response that format cannot map is still cached.
        daoSession.getDeliveryDao().insertOrReplace(delivery);
        return format(string);
    }

    private Object format(String json) {
        if (!TextUtils.isEmpty(json)) {
            // A root that is not a JSON object throws here rather than returning null.
            JsonObject jsonObject = parser.parse(json).getAsJsonObject();
            if (jsonObject.has("deliveryinfo")) {
                jsonObject = jsonObject.get("deliveryinfo").getAsJsonObject();
                // A deliveryinfo object without status fails here instead of falling through to
                // null.
                int status = jsonObject.get("status").getAsInt();
                switch (status) {
                    case GET_DELIVERY_INFO_JUMP_URL:
                        return gson.fromJson(jsonObject, DeliveryUrl.class);
                    case GET_DELIVERY_INFO_DETAIL:
                        return gson.fromJson(jsonObject, DeliveryInfo.class);
                    // Statuses 8 and 9 both map to DeliveryMessage.
                    case GET_DELIVERY_INFO_BUSINESS_DESTRIBUTION:
                    case GET_DELIVERY_INFO_NOT_SUPPORT:
                        return gson.fromJson(jsonObject, DeliveryMessage.class);
                }
            } else if (jsonObject.has("error")){
                return gson.fromJson(jsonObject.get("error"), OpenApiResult.class);
            }
        }
        // Reached for an empty body, an unlisted status, or a root with neither key.
        return null;
    }
}
