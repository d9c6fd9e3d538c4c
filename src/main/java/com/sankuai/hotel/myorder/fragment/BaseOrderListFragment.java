/*
 * Shows a paged list of orders for a filter that a subclass supplies, with an edit mode in which
 * selected orders are cancelled or removed. In normal mode a tap opens the order detail and sends
 * an analytics event. In edit mode, taps and long presses select a row only when the adapter is
 * the unpaid-order adapter or the order reports it can be cancelled or deleted. Confirming an edit
 * opens a confirmation dialog, then a background task whose success forces a reload and whose
 * onFinally hook leaves edit mode. After each load, the hosting screen's tab 0 count is taken from
 * the request store.
 */
package com.sankuai.hotel.myorder.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.task.AbstractModelLoader;
import com.sankuai.hotel.common.asynctask.OrderListEditAsyncTask;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.myorder.OrderFilter;
import com.sankuai.hotel.myorder.OrderListActivity;
import com.sankuai.hotel.myorder.adapter.EditableListAdapter;
import com.sankuai.hotel.myorder.adapter.UnpaidOrderListAdapter;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.datarequest.order.OrderListRequest;
import com.sankuai.meituan.model.datarequest.order.OrderRequestStore;
import com.sankuai.model.Request;
import com.sankuai.model.pager.BasicResourcePager;
import com.sankuai.model.pager.PageIterator;
import com.sankuai.model.pager.ResourcePager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpResponseException;

abstract class BaseOrderListFragment extends EditableListFragment<Order> {

    /**
     * Created in each delete task's onPreExecute and dismissed in its onFinally, so it only refers
     * to the dialog of the latest task.
     */
    private Dialog progressDialog;

    /**
     * Kept as a field so both dialog button listeners can dismiss the dialog that
     * showDeleteConfirmDialog opened.
     */
    private Dialog deleteConfirmDialog;

    @Inject
    private OrderRequestStore requestStore;

    /**
     * The selected ids are read from the adapter when the confirm button is pressed; if the
     * adapter is gone, the dialog just closes.
     */
    private View.OnClickListener deleteConfirmOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogUtils.dismiss(deleteConfirmDialog);
            EditableListAdapter<?> adapter = (EditableListAdapter<?>) getListAdapter();
            if (adapter != null) {
                ArrayList<Long> ids = adapter.getSelectedIds();
                confirm(ids);
            }
        }
    };

    private View.OnClickListener deleteCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogUtils.dismiss(deleteConfirmDialog);
        }
    };

    @Override
    protected void onItemClick(ListView list, View view, int position, long id) {
        if (isEditMode()) {

            EditableListAdapter<?> adapter = (EditableListAdapter<?>) getListAdapter();
            // The unpaid-order adapter lets any row be selected without checking the order; other
            // adapters allow only orders that can be cancelled or deleted.
            if (adapter instanceof UnpaidOrderListAdapter) {
                selectIdInEditMode(id);
            } else {
                Order order = (Order) adapter.getItem(position);
                if (order.cancelableOrDeletable()) {
                    selectIdInEditMode(id);
                }
            }
        } else {

            Intent intent = new HotelUri.Builder("order/detail").appendId(id).toIntent();
            // For any filter other than the three listed, the action stays empty and the event is
            // still sent.
            String ga_act = "";
            if (getOrderFilter() == OrderFilter.UNPAID) {
                ga_act = getString(R.string.act_unpaid);
            } else if (getOrderFilter() == OrderFilter.PAID) {
                ga_act = getString(R.string.act_paid);
            } else if (getOrderFilter() == OrderFilter.REFUND) {
                ga_act = getString(R.string.act_refund);
            }

            EasyTracker.getTracker().sendEvent(getString(R.string.ct_mine), ga_act,
                    getString(R.string.lab_order_detail), 1L);

            getActivity().startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
        super.onItemLongClick(parent, view, position, id);
        // The long-press position counts header views, so it is shifted to an adapter index; with
        // one header, list position 3 maps to adapter item 2.
        final int headerViewCount = getListView().getHeaderViewsCount();
        final int realPosition = position - headerViewCount;
        EditableListAdapter<?> adapter = (EditableListAdapter<?>) getListAdapter();
        if (adapter instanceof UnpaidOrderListAdapter) {
            selectIdInEditMode(id);
        } else {
            Order order = (Order) adapter.getItem(realPosition);
            if (order.cancelableOrDeletable()) {
                selectIdInEditMode(id);
            } else {
                // When the order can't be selected, the rows are redrawn and the edit count shown
                // is reset to "0".
                adapter.notifyDataSetChanged();
                setEditCount("0");
            }
        }
        // Returning true marks the long press as handled, so Android does not also deliver a click
        // for it.
        return true;
    }

    @Override
    protected ResourcePager<Order> createPager(boolean refresh) {

        OrderListRequest request = new OrderListRequest(getOrderFilter().getFilter());
        // Pages hold 25 orders each; a refresh sends every page request to the network.
        return new BasicResourcePager<Order>(new PageIterator<Order>(request,
                refresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED, 25));
    }

    @Override
    public void onLoadFinished(Loader<List<Order>> loader, List<Order> data) {
        super.onLoadFinished(loader, data);
        // The count shown comes from the request store for this filter, not from the size of the
        // loaded list.
        if (getActivity() instanceof OrderListActivity) {
            ((OrderListActivity) getActivity()).updateTabCount(0,
                    requestStore.getOrderCount(getOrderFilter().getFilter()));
        }

    }

    @Override
    protected View createEmptyView(final Context context) {
        LinearLayout linear = new LinearLayout(context);
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setGravity(Gravity.CENTER);
        TextView emptyText = new TextView(context);
        emptyText.setId(16711688);
        emptyText.setTextSize(16);
        emptyText.setGravity(Gravity.CENTER);
        linear.addView(emptyText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        Button button = new Button(context);
        button.setBackgroundResource(R.drawable.btn_purple_selector);
        button.setTextColor(getResources().getColor(R.color.bg_white));
        button.setText("去看看");
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new HotelUri.Builder("hotel/list").toIntent();
                startActivity(intent);
            }
        });
        // The button width is scaled by screen density, so a density of 2.0 gives 400 pixels,
        // while the 20 margins are raw pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (200 * AppConfig.sDensity), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(20, 20, 20, 20);
        linear.addView(button, params);
        return linear;
    }

    @Override
    protected String getEmptyText() {
        return "该分类下没有订单";
    }

    @Override
    public Exception getException(Loader<List<Order>> loader) {
        Exception exception = null;
        if (loader instanceof AbstractModelLoader<?>) {
            // Only loaders of type AbstractModelLoader supply an exception; for any other loader
            // this method returns null.
            exception = ((AbstractModelLoader<List<Order>>) loader).clearException();
            // Server errors, status 500 or above, are replaced by a generic exception, so the HTTP
            // details are not shown; other exceptions are returned as they are.
            if (exception instanceof HttpResponseException
                    && ((HttpResponseException) exception).getStatusCode() >= 500) {
                exception = new Exception("错误");
            }
        }
        return exception;
    }

    protected abstract OrderFilter getOrderFilter();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated, which sets up the view before the list padding is
        // applied.
        setListViewPadding();
    }

    @Override
    protected void enterEditMode() {
        super.enterEditMode();
        setEditTitle("删除订单");
    }

    @Override
    protected void onEditConfirm(ArrayList<Long> ids) {
        // The ids are not used here; the dialog reads the selection count from the adapter, and
        // the confirm listener reads the ids again.
        showDeleteConfirmDialog();
    }

    private void showDeleteConfirmDialog() {
        EditableListAdapter<?> adapter = (EditableListAdapter<?>) getListAdapter();
        if (adapter != null) {
            // The message embeds the selection count; with three orders selected it reads
            // "确定删除这3个订单?".
            deleteConfirmDialog =
                    DialogUtils.showDialogWithButton(getActivity(), "确定删除这" + adapter.getSelectedIds().size() + "个订单?",
                            "", 0, "确定", "取消", deleteConfirmOnClickListener, deleteCancelOnClickListener);
        }
    }


    private void confirm(ArrayList<Long> ids) {
        // The unpaid filter cancels the selected orders, and every other filter removes them.
        OrderListEditAsyncTask.EDIT edit =
                getOrderFilter() == OrderFilter.UNPAID ? OrderListEditAsyncTask.EDIT.CANCEL
                        : OrderListEditAsyncTask.EDIT.REMOVE;
        new OrderListEditAsyncTask(getActivity(), edit, ids) {

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
                progressDialog = DialogUtils.getProgressDialog(getActivity(), "正在删除订单", true, null);
                DialogUtils.show(progressDialog);
            }

            @Override
            protected void onSuccess(Integer totalDeleted) throws Exception {
                super.onSuccess(totalDeleted);
                // A positive count shows a success toast with the number and reloads the list from
                // the network; a count of zero throws with the delete-error text instead of
                // refreshing.
                if (totalDeleted > 0) {
                    ToastUtils.showTips(getActivity(), getString(R.string.order_list_delete_success, totalDeleted));
                    forceRefresh();
                } else {
                    throw new Exception(getString(R.string.order_list_delete_error));
                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                // The same delete-error toast is shown whatever the exception was.
                ToastUtils.showTips(getActivity(), getString(R.string.order_list_delete_error));
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                // Runs after success and after failure, so the progress dialog closes and edit
                // mode ends in both cases.
                DialogUtils.dismiss(progressDialog);
                exitEditMode();
            }


        }.execute();
    }

}
