/*
 * Submits an order comment off the calling thread through the injected comment data set, which
 * RoboGuice fills in when the task is constructed.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.google.inject.Inject;
import com.sankuai.meituan.model.dao.OrderComment;
import com.sankuai.meituan.model.dataset.order.OrderCommentDataSet;

import roboguice.util.RoboAsyncTask;

/**
 * 订单评价异步类
 */
public class OrderCommentPostAsyncTask extends RoboAsyncTask<OrderComment> {

    @Inject
    private OrderCommentDataSet dataSet;
    private OrderComment orderComment;

    protected OrderCommentPostAsyncTask(final Context context, final OrderComment comment) {
        super(context);
        orderComment = comment;
    }

    @Override
    public OrderComment call() throws Exception {
        // Whatever editComment returns, null included, becomes the task result.
        return dataSet.editComment(orderComment, null);
    }

}
