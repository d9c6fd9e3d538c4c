/*
 * Declares the order operations a data set offers: cancelling or deleting an order from a request
 * object, each returning an int and possibly throwing IOException, plus notifications for logout
 * and deal feedback.
 */
package com.sankuai.meituan.model.dataset.order;

import com.sankuai.meituan.model.dataset.order.bean.Feedback;
import com.sankuai.meituan.model.dataset.order.request.CancelOrderRequest;
import com.sankuai.meituan.model.dataset.order.request.DeleteOrderRequest;

import java.io.IOException;

public interface OrderOperate {

    public abstract int cancel(CancelOrderRequest orderRequest) throws IOException;

    public abstract int delete(DeleteOrderRequest orderRequest) throws IOException;

    public abstract void notifyLogout();

    public abstract void notifyFeedback(long dealId, Feedback feedbackBean);

}
