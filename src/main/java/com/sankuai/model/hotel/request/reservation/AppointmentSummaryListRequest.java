/*
 * Fetches the appointment summaries of one order for the current user. The request sends that
 * order id. convertDataElement reads the first element of the returned array and stamps each
 * summary with the order id and the current time. local queries the summary table by the same
 * order id. isLocalValid is false and store is empty, so this class only reads stored rows and
 * never writes them.
 */
package com.sankuai.model.hotel.request.reservation;

import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sankuai.model.Clock;
import com.sankuai.model.hotel.dao.AppointmentSummary;
import com.sankuai.model.hotel.dao.AppointmentSummaryDao;
import com.sankuai.model.hotel.request.HotelRequestBase;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class AppointmentSummaryListRequest extends HotelRequestBase<List<AppointmentSummary>> {

    public static final String API_LIST = "user/%d/appointsummary";

    private long orderId;

    /**
     * The DAO is taken from the session in the constructor, so the session must already be
     * available when the request is created.
     */
    private final AppointmentSummaryDao dao;

    public AppointmentSummaryListRequest(long orderId) {
        this.orderId = orderId;
        this.dao = getDaoSession().getAppointmentSummaryDao();
    }

    protected List<AppointmentSummary> local() throws IOException {
        return dao.queryBuilder().where(AppointmentSummaryDao.Properties.OrderId.eq(orderId)).list();
    }

    @Override
    protected void store(List<AppointmentSummary> entity) {

    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        // appendEncodedPath joins the formatted relative path without re-encoding it. For user 7
        // and order 42 this gives .../hotel/v2/user/7/appointsummary?token=...&orderIds=42.
        Uri.Builder builder = Uri.parse("http://api.mobile.example/hotel/v2").buildUpon();
        builder.appendEncodedPath(String.format(API_LIST, accountProvider.getUserId()));
        builder.appendQueryParameter("token", accountProvider.getToken());
        builder.appendQueryParameter("orderIds", String.valueOf(orderId));
        String url = builder.build().toString();
        return new HttpGet(url);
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
    protected List<AppointmentSummary> convertDataElement(JsonElement data) {
        // Only the first array element is read. A non-array, an empty array, or a first object
        // lacking orderId or appoints gives null.
        if (data.isJsonArray()) {
            JsonArray array = data.getAsJsonArray();
            if (array.size() > 0) {
                JsonObject obj = array.get(0).getAsJsonObject();
                if (obj.has("orderId") && obj.has("appoints")) {
                    // The order id written into each summary comes from the reply, not from the
                    // field.
                    long orderId= obj.get("orderId").getAsLong();
                    JsonElement appoints = obj.get("appoints");
                    List<AppointmentSummary> list = gson.fromJson(appoints, new TypeToken<List<AppointmentSummary>>() {
                    }.getType());
                    for (AppointmentSummary appointmentSummary: list) {
                        /* 设置本地数据库中的orderId字段，方便查找 */
                        appointmentSummary.setOrderId(orderId);
                        /* 设置本地预约单最后更新时间 */
                        appointmentSummary.setLastModified(Clock.currentTimeMillis());
                    }
                    return list;
                }
            }
        }
        return null;
    }
}
