/*
 * Submits a reservation form as a form-encoded POST to the user and hotel path on the "roomstatus"
 * base and returns the appointment id from the response. Unlike the other requests here, the user
 * id and token are passed to the constructor rather than read from the account provider.
 */
package com.sankuai.meituan.model.datarequest.reservation;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.model.RequestBaseAdapter;
import com.sankuai.model.RequestUtils;

import org.apache.http.client.methods.HttpUriRequest;

public class ReservationRequest extends RequestBaseAdapter<Long> {
    /**
     * The first %d takes the user id and the second takes the hotel id.
     */
    static final String API_POST = "user/%d/hotel/%d/unpaidAppointOrUpdate";
    private final long userId;
    private final long hotelId;
    private final String token;
    private final ReservationForm form;

    public ReservationRequest(long userId, long hotelId, String token, ReservationForm form) {
        this.userId = userId;
        this.hotelId = hotelId;
        this.token = token;
        this.form = form;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        String basicUrl = apiProvider.get("roomstatus");
        Uri.Builder builder = Uri.parse(basicUrl).buildUpon();
        builder.appendEncodedPath(String.format(API_POST, userId, hotelId));
        builder.appendQueryParameter("token", token);
        // ReservationForm.convert2ListPair flattens the form into name-value pairs for the request
        // body.
        return RequestUtils.buildFormEntityRequest(builder.build().toString(), ReservationForm.convert2ListPair(form));
    }

    @Override
    protected Long convertDataElement(JsonElement dataElement) {
        JsonObject result = dataElement.getAsJsonObject();
        // A missing "aptId" gives null, and a non-object data element makes getAsJsonObject throw.
        return result.has("aptId")? result.get("aptId").getAsLong() : null;
    }
}
