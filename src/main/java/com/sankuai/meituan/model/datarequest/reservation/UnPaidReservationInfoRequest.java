/*
 * Fetches the signed-in user's unpaid appointment for one order. The user id goes in the path, and
 * orderId and token go in the query. The "apts" array of the response is parsed into a list, and
 * only its first element is returned. Nothing is cached, since local returns null, store does
 * nothing and isLocalValid is false.
 */
package com.sankuai.meituan.model.datarequest.reservation;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Appointment;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class UnPaidReservationInfoRequest extends AiHotelRequestBase<Appointment> {
    private long orderId;
    private static final String API_LIST = "user/%d/unpaidAppointment";
    /**
     * The TypeToken keeps the generic List<Appointment> type so Gson builds Appointment elements
     * instead of untyped maps.
     */
    private static final Type type = new TypeToken<List<Appointment>>() {
    }.getType();

    public UnPaidReservationInfoRequest(long orderId) {
        this.orderId = orderId;
    }

    protected String getUrl() {
        Uri.Builder uri = Uri.parse(apiProvider.get("hotel")).buildUpon();
        // The user id and token are read on each call, so the URL follows whichever account is
        // current.
        uri.appendEncodedPath(String.format(API_LIST, accountProvider.getUserId()));
        uri.appendQueryParameter("orderId", String.valueOf(orderId));
        uri.appendQueryParameter("token", accountProvider.getToken());
        return uri.build().toString();
    }

    @Override
    protected void store(Appointment data) {

    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

    @Override
    protected Appointment convertDataElement(JsonElement data) {
        JsonObject jsonObject = data.getAsJsonObject();
        List<Appointment> list = gson.fromJson(jsonObject.get("apts"), type);
        // Any appointments after the first are ignored, and an empty list gives null.
        return !CollectionUtils.isEmpty(list) ? list.get(0) : null;
    }

    @Override
    protected Appointment local() throws IOException {
        return null;
    }
}
