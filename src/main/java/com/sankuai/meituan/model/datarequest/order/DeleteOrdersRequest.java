/*
 * Sends a token-authenticated form request that deletes a batch of orders, or cancels them once
 * enableCancel has been called. The token and the order ids, joined with semicolons, go in the
 * form body. The deleteOrCancel field picks the last path segment of the endpoint, so enableCancel
 * must be called before getHttpUriRequest.
 */
package com.sankuai.meituan.model.datarequest.order;

import android.net.Uri;

import com.sankuai.model.RequestUtils;
import com.sankuai.model.userlocked.TokenGeneralRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

import roboguice.util.Strings;

public class DeleteOrdersRequest extends TokenGeneralRequest<Map<String, OrderDeleteResult>> {

    /**
     * Last path segment of the endpoint. It is "delete" until enableCancel switches it to
     * "cancel".
     */
    private String deleteOrCancel = "delete";
    private List<Long> orderIds;

    public DeleteOrdersRequest(List<Long> orderIds) {
        this.orderIds = orderIds;
    }

    public void enableCancel(){
        deleteOrCancel = "cancel";
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        BasicNameValuePair token = new BasicNameValuePair("token", accountProvider.getToken());
        params.add(token);
        // For example, ids [12, 34] become "12;34".
        BasicNameValuePair orderIds = new BasicNameValuePair("orderids", Strings.join(";", this.orderIds));
        params.add(orderIds);
        return RequestUtils.buildFormEntityRequest(getUrl(), params);
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    protected String getUrl() {
        Uri.Builder builder = Uri.parse("http://open.shop.example").buildUpon();
        builder.appendPath("order").appendPath(deleteOrCancel);
        return builder.toString();
    }
}
