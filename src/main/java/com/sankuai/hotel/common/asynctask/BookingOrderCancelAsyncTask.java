/*
 * Cancels one booking order by id on a background thread and reports whether the cancel succeeded.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.sankuai.pay.booking.BookingOrderCancelRequest;

import roboguice.util.RoboAsyncTask;

public class BookingOrderCancelAsyncTask extends RoboAsyncTask<Boolean> {

    private long orderId;

    public BookingOrderCancelAsyncTask(Context context,long orderId) {
        super(context);
        this.orderId = orderId;
    }

    @Override
    public Boolean call() throws Exception {
        final BookingOrderCancelRequest.BookingCancelResult result = new BookingOrderCancelRequest(orderId).execute();
        // A null result counts as failure, so the caller gets false rather than an exception when
        // the request returns nothing.
        return result != null && result.isOk() ? true : false;
    }

}
