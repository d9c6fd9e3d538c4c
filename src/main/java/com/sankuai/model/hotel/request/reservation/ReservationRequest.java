/*
 * Sends an appointment form for a hotel on behalf of a user and returns the new appointment id.
 * The user id and token come from the constructor rather than from an account provider. The form
 * is turned into name-value pairs and sent as a form entity.
 */
package com.sankuai.model.hotel.request.reservation;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.model.RequestUtils;
import com.sankuai.model.hotel.request.HotelTokenGeneralRequest;

import org.apache.http.client.methods.HttpUriRequest;

public class ReservationRequest extends HotelTokenGeneralRequest<Long> {

    static final String API_POST = "user/%d/hotel/%d/appointment";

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

    public HttpUriRequest getHttpUriRequest() {
        Uri.Builder builder = Uri.parse("http://api.mobile.example/hotel/v2").buildUpon();
        builder.appendEncodedPath(String.format(API_POST, userId, hotelId));
        builder.appendQueryParameter("token", token);
        return RequestUtils.buildFormEntityRequest(builder.build().toString(), ReservationForm.convert2ListPair(form));
    }

    @Override
    protected Long convertDataElement(JsonElement data) {
        JsonObject obj = data.getAsJsonObject();
        // Returns null when the reply lacks aptId. The reply must be a JSON object, or
        // getAsJsonObject throws.
        return obj.has("aptId") ? obj.get("aptId").getAsLong() : null;
    }
}
