/*
 * Loads one booking order by id, either from the local database or from the user's order-detail
 * endpoint. The URL puts the user id and the order id into the path and adds the token as a query
 * parameter. store stamps the order with Clock time before insertOrReplace, and isLocalValid
 * accepts a stored order only while that stamp is within VALID. The response data is a list, and
 * only its first element is kept.
 */
package com.sankuai.model.hotel.request.booking;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.sankuai.model.Clock;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.hotel.dao.BookingOrder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class BookingOrderDetailRequest extends BookingRequestBase<BookingOrder> {

    private final long orderId;
    /**
     * The first %d takes the user id and the second takes the order id.
     */
    public static final String PATH = "%d/order/detail/%d";

    public BookingOrderDetailRequest(long orderId) {
        this.orderId = orderId;
    }

    @Override
    protected HttpUriRequest genHttpRequest() {
        return new HttpGet(getUrl());
    }

    private String getUrl() {
        Uri.Builder builder = Uri.parse("https://api.hotel-app.example/hotel/v2/zl/user").buildUpon();
        builder.appendEncodedPath(String.format(PATH, accountProvider.getUserId(), orderId));
        builder.appendQueryParameter("token", accountProvider.getToken());
        return builder.build().toString();
    }

    @Override
    protected Set<BasicNameValuePair> getRequestParams() {
        // Returns null, which is acceptable only because this is a GET: the inherited genHeaders
        // reads the parameters only for other methods.
        return null;
    }

    @Override
    protected BookingOrder local() throws IOException {
        return getDaoSession().getBookingOrderDao().load(orderId);
    }

    @Override
    public void store(BookingOrder data) {
        if (data != null) {
            // The stamp comes from the same Clock that isLocalValid compares against.
            data.setLastModified(Clock.currentTimeMillis());
            getDaoSession().getBookingOrderDao().insertOrReplace(data);
        }
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        BookingOrder order = getDaoSession().getBookingOrderDao().load(orderId);
        // For example, an order stored at time t stays valid up to t + 1,800,000 ms inclusive.
        return order != null && Clock.currentTimeMillis() - order.getLastModified() <= VALID;
    }

    @Override
    public BookingOrder convert(JsonElement rootElement) throws IOException {
        return super.convert(rootElement);
    }

    @Override
    protected BookingOrder convertDataElement(JsonElement data) {
        Type type = new TypeToken<List<BookingOrder>>() {
        }.getType();
        List<BookingOrder> orders = gson.fromJson(data, type);
        // An empty or null list gives null; any entries after the first are dropped.
        return CollectionUtils.isEmpty(orders) ? null : orders.get(0);
    }
}
