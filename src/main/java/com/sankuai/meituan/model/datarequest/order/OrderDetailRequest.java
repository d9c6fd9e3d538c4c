/*
 * Loads one order by id, reading the local order table first and otherwise querying the
 * order-center endpoint with the "id" state and an orderIds parameter. The response data is an
 * array, and only its first order is kept. That order is written back to the table, where local()
 * and isLocalValid will find it. notifyFeedBack edits a stored order outside the request flow.
 */
package com.sankuai.meituan.model.datarequest.order;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dao.OrderComment;
import com.sankuai.meituan.model.dao.OrderDao;
import com.sankuai.meituan.model.dataset.order.utils.OrderCommentUtils;
import com.sankuai.model.userlocked.TokenGeneralRequest;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class OrderDetailRequest extends TokenGeneralRequest<Order>  {
    public static final String URI_PATH = "order/%d";
    /**
     * Gson type for the array the server returns, even when it asks for a single id.
     */
    private static final Type RESULT_TYPE = new TypeToken<List<Order>>(){}.getType();

    private long orderId;
    private final OrderDao orderDao;

    public OrderDetailRequest(long orderId) {
        this.orderId = orderId;
        this.orderDao = ((DaoSession)daoSession).getOrderDao();
    }

    @Override
    protected Order local() throws IOException {
    	return orderDao.load(orderId);
    }

    @Override
    protected void store(Order order) {
        if (order != null) {
            orderDao.insertOrReplace(order);
        }
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        OrderRequestUriBuilder builder = new OrderRequestUriBuilder("id", accountProvider);
        builder.appendId(orderId).appendDealFields();
        return new HttpGet(builder.build());
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
    	// Any cached row counts as valid, because no age check is made here, unlike the list
    	// request.
    	return orderDao.load(orderId)!=null;
    }

    @Override
    protected Order convertDataElement(JsonElement data) {
        List<Order> list = gson.fromJson(data, RESULT_TYPE);
        // A null or empty array yields null, and store then skips the write.
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }
    
    public void notifyFeedBack(OrderComment comment){
		long id = comment.getOrderId();
		Order order = orderDao.load(id);
		// Replaces the stored feedback string with one built from the comment, then writes the
		// whole row back.
		order.setFeedback(OrderCommentUtils.buildFeedBackString(comment));
		orderDao.insertOrReplace(order);
    }
}
