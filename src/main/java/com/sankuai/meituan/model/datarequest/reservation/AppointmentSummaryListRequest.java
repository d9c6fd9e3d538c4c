/*
 * Loads appointment summaries for a single order. The network path sends a GET to the "roomstatus"
 * base, takes the first entry of the returned array, and stamps each summary in it with that
 * entry's order id and the current clock time. local() can read summaries for the order from the
 * summary table, but isLocalValid() always returns false and store() writes nothing, so results
 * come from the server each time.
 */
package com.sankuai.meituan.model.datarequest.reservation;

import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.AppointmentSummary;
import com.sankuai.meituan.model.dao.AppointmentSummaryDao;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class AppointmentSummaryListRequest extends AiHotelRequestBase<List<AppointmentSummary>> {
    /**
     * 10 * 60 * 1000 = 600,000 ms, ten minutes.
     */
    private static final long VALID = 10 * 60 * 1000;

    public static final String API_LIST = "user/%d/appointsummary";
    private long orderId;
    /**
     * Assigned in the constructor from the DAO session; local() and deleteByOrderId depend on it.
     */
    private AppointmentSummaryDao dao;

    @Override
    protected List<AppointmentSummary> local() throws IOException {
        // Returns every stored summary whose OrderId column equals this request's orderId.
        return dao.queryBuilder()
                .where(AppointmentSummaryDao.Properties.OrderId.eq(orderId))
                .list();
    }

    @Override
    protected void store(List<AppointmentSummary> data) {
    }

    private void deleteByOrderId(long orderId) {
        // Looks up the rows for the given order, then deletes them in one transaction; when the
        // lookup finds nothing, no delete is issued.
        List<AppointmentSummary> local = dao.queryBuilder()
                .where(AppointmentSummaryDao.Properties.OrderId.eq(orderId))
                .list();

        if (!CollectionUtils.isEmpty(local)) {
            dao.deleteInTx(local);
        }
    }

    public AppointmentSummaryListRequest(long orderId){
        this.orderId = orderId;
        dao = getDaoSession().getAppointmentSummaryDao();
    }
    @Override
    public HttpUriRequest getHttpUriRequest() {
        String basicUrl = apiProvider.get("roomstatus");
        Uri.Builder builder = Uri.parse(basicUrl).buildUpon();
        builder.appendEncodedPath(String.format(API_LIST, accountProvider.getUserId()));
        builder.appendQueryParameter("token", accountProvider.getToken());
        // A single order id is sent under the plural orderIds name.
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
    protected List<AppointmentSummary> convertDataElement(JsonElement dataElement) {
        // A non-array element, an empty array, or a first entry lacking either "orderId" or
        // "appoints" all fall through to the null at the end.
        if(dataElement.isJsonArray()) {
            JsonArray orderSummaries = dataElement.getAsJsonArray();
            if(orderSummaries.size() > 0) {
                // Only the first entry is used and any later ones are ignored; getAsJsonObject
                // throws if that entry is not an object.
                JsonObject orderSummary = orderSummaries.get(0).getAsJsonObject();
                if(orderSummary.has("orderId") && orderSummary.has("appoints")) {
                    long orderId = orderSummary.get("orderId").getAsLong();
                    JsonElement appointSummaries = orderSummary.get("appoints");
                    // The TypeToken keeps the generic List<AppointmentSummary> type for Gson. For
                    // example, {"orderId": 42, "appoints": [{…}, {…}]} yields two summaries, each
                    // then given orderId 42.
                    List<AppointmentSummary> list= gson.fromJson(appointSummaries, new TypeToken<List<AppointmentSummary>>(){}.getType());

                    for (AppointmentSummary temp : list)
                    {
                        temp.setOrderId(orderId);
                        // The clock is read once per item, so items in one list can carry slightly
                        // different times.
                        temp.setLastModified(Clock.currentTimeMillis());
                    }

                    return list;
                }
            }
        }

        return null;
    }
}
