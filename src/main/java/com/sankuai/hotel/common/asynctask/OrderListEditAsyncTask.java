/*
 * Cancels or removes a batch of orders in one request and reports how many succeeded. call sends
 * one DeleteOrdersRequest over the id list, switching it to cancel mode for CANCEL. It then counts
 * the failures in the per-order result map.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.datarequest.order.DeleteOrdersRequest;
import com.sankuai.meituan.model.datarequest.order.OrderDeleteResult;

import java.util.List;
import java.util.Map;

import roboguice.util.RoboAsyncTask;

public class OrderListEditAsyncTask extends RoboAsyncTask<Integer> {

    private List<Long> ids;

    public enum EDIT {
        REMOVE,
        CANCEL;
    }

    private EDIT edit;

    protected OrderListEditAsyncTask(final Context context, final EDIT edit, final List<Long> ids) {
        super(context);
        this.edit = edit;
        this.ids = ids;
    }

    @Override
    public Integer call() throws Exception {
        // Stays null when ids is null or empty, so callers get null rather than zero in that case.
        Integer opCount = null;
        if (!CollectionUtils.isEmpty(ids)) {
            Long[] orderIds = new Long[ids.size()];
            orderIds = ids.toArray(orderIds);
            Map<String, OrderDeleteResult> deleteResult = null;
            if (edit == EDIT.CANCEL) {
                DeleteOrdersRequest cancelRequest = new DeleteOrdersRequest(ids);
                cancelRequest.enableCancel();
                deleteResult = cancelRequest.execute();
            } else if (edit == EDIT.REMOVE) {
                DeleteOrdersRequest deleteRequest = new DeleteOrdersRequest(ids);
                deleteResult = deleteRequest.execute();
            }
            int fail = 0;
            // A null edit leaves deleteResult null, which yields 0.
            if (deleteResult == null) {
                opCount = 0;
            } else {
                for (String code : deleteResult.keySet()) {
                    OrderDeleteResult item = deleteResult.get(code);
                    if (!item.isOK()) {
                        fail++;
                    }
                }
                // Only entries whose isOK is false count as failures, and ids with no entry in the
                // map count as done. Example: 3 ids and a map of 2 entries with one failed gives 3
                // - 1 = 2.
                opCount = ids.size() - fail;
            }
        }

        return opCount;
    }
}
