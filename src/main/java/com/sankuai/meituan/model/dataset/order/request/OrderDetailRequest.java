/*
 * Requests the details of one order: the order id sits in a mutable field, the filter reported is
 * "id", and the id is written as the orderIds query parameter next to a fixed deal field list.
 */
package com.sankuai.meituan.model.dataset.order.request;

import android.net.Uri;

public class OrderDetailRequest extends BaseOrderRequest {

    private static final String KEY_ORDER_IDS = "orderIds";

    private long id;

    public OrderDetailRequest(long id, long userId, String token) {
        super(userId, token);
        this.id = id;
    }

    public OrderDetailRequest(long id, User user) {
        super(user);
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    @Override
    public String getFilter() {
        return "id";
    }

    @Override
    protected void appendQueryParameters(Uri.Builder builder) {
        builder.appendQueryParameter(KEY_ORDER_IDS, String.valueOf(this.id));
    }

    @Override
    protected String buildDealFields() {
        return "imgurl,smstitle,refund,title,price,value,brandname,subcate,menu,tips,terms,rdplocs,mname,attrJson";
    }

}
