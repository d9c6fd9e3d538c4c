/*
 * Posts an order id to the user's appoint/pay endpoint on the "hotel" base and returns the
 * appointment id from the response. The user id and token come from the account provider.
 */
package com.sankuai.meituan.model.datarequest.reservation;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.model.RequestBaseAdapter;
import com.sankuai.model.RequestUtils;

import org.apache.http.client.methods.HttpUriRequest;

public class ChangeReservationStateRequest extends RequestBaseAdapter<Long> {
    static final String API_POST = "user/%d/appoint/pay";
    private long orderId;

    public ChangeReservationStateRequest(long orderId) {
        this.orderId = orderId;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        String basicUrl = apiProvider.get("hotel");
        Uri.Builder builder = Uri.parse(basicUrl).buildUpon();
        builder.appendEncodedPath(String.format(API_POST, accountProvider.getUserId()));
        builder.appendQueryParameter("token", accountProvider.getToken());
        // The body is a plain string rather than form pairs; for orderId 1234 it is
        // "orderId=1234". The token travels in the query, not in the body.
        return RequestUtils.buildStringEntityRequest(builder.build().toString(), String.format("orderId=%d", orderId));
    }

    @Override
    public Long convertDataElement(JsonElement dataElement) {
        JsonObject result = dataElement.getAsJsonObject();
        // A missing "aptId" gives null; a data element that is not a JSON object makes
        // getAsJsonObject throw.
        return result.has("aptId")? result.get("aptId").getAsLong() : null;
    }
}
