/*
 * Fetches the current user's booking orders filtered as unpaid, paid or refund, with optional
 * paging and field list, and caches results of the default shape locally. Each status maps to one
 * local query on order codes: unpaid is status 1 or 3, paid is status 5, 7 or 8, and refund is
 * refundStatus 3. The same query serves both to read the cache and to clear it before a store.
 * Freshness is tracked per user and status under a preferences key and lasts VALID.
 */
package com.sankuai.model.hotel.request.booking;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.model.Clock;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.dao.BookingOrderDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class BookingOrderListRequest extends BookingRequestBase<List<BookingOrder>> {

    protected static final String PATH = "%d/order/search";
    /**
     * An instance set that holds filter first and then token, in insertion order; it persists
     * across calls.
     */
    private final Set<BasicNameValuePair> params = new LinkedHashSet<BasicNameValuePair>();
    private String fields;
    private Status status;
    private int limit;
    private int start;

    public BookingOrderListRequest(Status status) {
        this.status = status;
        // status.name is the value sent for the filter; a null status throws here.
        params.add(new BasicNameValuePair("filter", status.name));
    }

    @Override
    protected HttpUriRequest genHttpRequest() {
        return new HttpGet(getUrl());
    }

    private String getUrl() {
        Uri.Builder builder = Uri.parse("http://api.hotel-app.example/hotel/v2/zl/user").buildUpon();
        builder.appendEncodedPath(String.format(PATH, accountProvider.getUserId()));
        Set<BasicNameValuePair> pairs = getRequestParams();
        for (BasicNameValuePair pair : pairs) {
            builder.appendQueryParameter(pair.getName(), pair.getValue());
        }
        // Paging parameters are sent only when limit > 0; for example, start 20 with limit 10 adds
        // offset=20&limit=10, while limit 0 ignores start.
        if (limit > 0) {
            builder.appendQueryParameter("offset", String.valueOf(start));
            builder.appendQueryParameter("limit", String.valueOf(limit));
        }
        if (!TextUtils.isEmpty(fields)) {
            builder.appendQueryParameter("fields", fields);
        }
        return builder.build().toString();
    }

    @Override
    protected Set<BasicNameValuePair> getRequestParams() {
        // Adds the current token to the shared set on every call; the set does not add a pair
        // equal to one it already holds.
        params.add(new BasicNameValuePair("token", accountProvider.getToken()));
        return params;
    }


    public void setStart(int start) {
        this.start = start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    @Override
    protected List<BookingOrder> local() throws IOException {
        BookingOrderDao dao = getDaoSession().getBookingOrderDao();
        QueryBuilder<BookingOrder> queryBuilder = dao.queryBuilder();
        // These conditions must stay in step with clear(), or the cache would read different
        // orders from those it deletes.
        if (status == Status.REFUND) {// 退款
            queryBuilder.where(BookingOrderDao.Properties.RefundStatus.eq(3));
        } else if (status == Status.PAIED) {// 已支付
            queryBuilder.where(BookingOrderDao.Properties.Status.in(5, 7, 8));
        } else if (status == Status.UNPAIED) {// 待支付
            queryBuilder.where(BookingOrderDao.Properties.Status.in(1, 3));

            // Unpaid orders return without ordering; the other statuses are sorted newest first by
            // CreateTime.
            return queryBuilder.list();

        }
        return queryBuilder.orderDesc(BookingOrderDao.Properties.CreateTime).list();
    }

    @Override
    protected void store(List<BookingOrder> data) {
        // clear() runs before the fields check, so a response with custom fields removes this
        // status's cached orders without storing replacements.
        clear();
        // 只缓存默认返回信息
        if (TextUtils.isEmpty(fields)) {
            // The timestamp is written even for an empty list, so an empty result also counts as a
            // fresh cache; commit writes synchronously.
            preferences.edit().putLong(makeModifiedKey(), Clock.currentTimeMillis()).commit();
            if (!CollectionUtils.isEmpty(data)) {
                for (BookingOrder order : data) {
                    order.setLastModified(Clock.currentTimeMillis());
                }
                getDaoSession().getBookingOrderDao().insertOrReplaceInTx(data);
            }
        }

    }

    public static boolean isUsed(BookingOrder order) {
        // A check-in status of 3, 4 or 5 counts as used; null counts as unused, and the null check
        // comes first so unboxing cannot fail.
        return order.getCheckinStatus() != null && (order.getCheckinStatus() == 3 || order.getCheckinStatus() == 4 || order.getCheckinStatus() == 5);
    }

    protected String makeModifiedKey() {
        // One key per user and status, for example "42-paid-modified", so freshness for each
        // filter is tracked separately.
        return String.format("%d-%s-modified", accountProvider.getUserId(), status.name);
    }

    // 删除本地缓存中属于当前状态的订单
    private void clear() {
        QueryBuilder<BookingOrder> queryBuilder = getDaoSession().getBookingOrderDao().queryBuilder();
        if (status == Status.REFUND) {
            queryBuilder.where(BookingOrderDao.Properties.RefundStatus.eq(3));
        } else if (status == Status.PAIED) {
            queryBuilder.where(BookingOrderDao.Properties.Status.in(5, 7, 8));
        } else if (status == Status.UNPAIED) {
            queryBuilder.where(BookingOrderDao.Properties.Status.in(1, 3));
        }

        List<BookingOrder> orders = queryBuilder.list();
        if (!CollectionUtils.isEmpty(orders)) {
            getDaoSession().getBookingOrderDao().deleteInTx(orders);
        }
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        // With no stored key the default is 0, so the elapsed time is large and the cache is not
        // valid.
        long lastModified = preferences.getLong(makeModifiedKey(), 0);
        return Clock.currentTimeMillis() - lastModified <= VALID;
    }


    public enum Status {
        /**
         * The constant names differ from the wire values passed in; the string values are what is
         * sent and stored.
         */
        UNPAIED("unpaid"), REFUND("refund"), PAIED("paid");

        String name;

        Status(String name) {
            this.name = name;
        }
    }
}
