/*
 * Handles confirmation in the order list's delete dialog. It closes the dialog, gathers the
 * selected order ids from the list adapter and starts a DeleteOrdersTask with them.
 */
package com.sankuai.hotel.myorder.fragment;

import android.view.View;

import com.sankuai.hotel.common.asynctask.OrderListEditAsyncTask;
import com.sankuai.hotel.myorder.OrderFilter;

import java.util.ArrayList;

import unnamed.DialogUtils;
import unnamed.SelectableAdapter;

final class ConfirmDeleteListener implements View.OnClickListener {

    final BaseOrderListFragment fragment;

    ConfirmDeleteListener(final BaseOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        DialogUtils.dismissDialog(fragment.confirmDialog);

        final SelectableAdapter adapter = (SelectableAdapter) fragment.getListAdapter();
        // Without an adapter nothing is sent, but the dialog has already been dismissed.
        if (adapter != null) {
            final ArrayList<Long> ids = adapter.getSelectedIds();

            // Selected orders are cancelled under the unpaid filter and removed under any other
            // filter.
            final OrderListEditAsyncTask.EDIT type = fragment.getOrderFilter() == OrderFilter.UNPAID ? OrderListEditAsyncTask.EDIT.CANCEL
                    : OrderListEditAsyncTask.EDIT.REMOVE;

            new DeleteOrdersTask(fragment,
                    fragment.getActivity(),
                    type,
                    ids).execute();
        }
    }
}
