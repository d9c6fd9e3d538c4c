/*
 * Fetches the order count for a filter by querying the order list with offset 0 and limit 0. The
 * count is read from the response's "total" element, not from the list entries.
 */
package com.sankuai.meituan.model.datarequest.order;

import com.sankuai.model.userlocked.TokenGeneralRequest;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class OrderCountRequest extends TokenGeneralRequest<Integer> {
    private String filter;

    public OrderCountRequest(String filter) {
        this.filter = filter;
    }

    public String getFilter() {
        return filter;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        OrderRequestUriBuilder builder = new OrderRequestUriBuilder(filter, accountProvider);
        builder.appendOffset(0).appendLimit(0);
        return new HttpGet(builder.build());
    }

    @Override
    protected String dataElementName() {
        return "total";
    }
}
