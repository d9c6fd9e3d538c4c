/*
 * Runs a batched RPC request off the main thread and turns its result map into a launch of the
 * payment screen. onPreExecute shows a progress dialog and stores it in fragment.confirmDialog.
 * call executes the batch. onSuccess picks the create-order and banks results out of the map by
 * request type. onException shows a locked-user dialog or a toast. onFinally dismisses the stored
 * dialog whichever way the task ended.
 */
package com.sankuai.hotel.buy;

import android.content.Context;
import android.content.Intent;

import com.sankuai.hotel.R;
import com.sankuai.hotel.pay.PayOrderActivity;
import com.sankuai.hotel.userlocked.UserLockedDialog;
import com.sankuai.model.rpc.BaseRpcResult;
import com.sankuai.model.rpc.RpcListRequest;
import com.sankuai.model.rpc.RpcRequest;
import com.sankuai.model.userlocked.UserLockedErrorException;
import com.sankuai.pay.model.bean.Banks;
import com.sankuai.pay.model.bean.OrderInfo;
import com.sankuai.pay.model.request.BanksRequest;
import com.sankuai.pay.model.request.CreateOrderRequest;

import java.util.Map;

import roboguice.util.RoboAsyncTask;

import unnamed.DialogUtils;
import unnamed.ToastUtil;

final class CouponOrderTask extends RoboAsyncTask {
    final CouponBuyFragment fragment;
    final RpcListRequest request;

    CouponOrderTask(CouponBuyFragment fragment, Context context, RpcListRequest request) {
        super(context);
        this.fragment = fragment;
        this.request = request;
    }

    /**
     * Returns the map from each request in the batch to its result; anything thrown here is
     * delivered to onException instead of onSuccess.
     */
    public final Object call() {
        return (Map) this.request.execute();
    }

    @Override
    protected final void onException(Exception exception) {
        super.onException(exception);
        // A locked account gets its own dialog; any other failure just shows the exception message
        // as a short toast.
        if (exception instanceof UserLockedErrorException) {
            UserLockedDialog.showUserLockedDialog(exception, this.fragment.getActivity());
            return;
        } else {
            ToastUtil.showShortToast(this.fragment.getActivity(), exception.getMessage());
        }
    }

    @Override
    protected final void onFinally() {
        super.onFinally();
        // Relies on onPreExecute having stored the dialog on the fragment; this runs after both
        // success and failure.
        DialogUtils.dismissDialog(this.fragment.confirmDialog);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog is kept on the fragment rather than locally so that onFinally, a separate
        // callback, can dismiss it.
        this.fragment.confirmDialog = DialogUtils.createProgressDialog(this.fragment.getActivity(),
                this.fragment.getString(R.string.buy_order_creating), true, null);
        DialogUtils.showDialog(this.fragment.confirmDialog);
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected final void onSuccess(Object result) throws Exception {
        Map<RpcRequest, BaseRpcResult> value = (Map) result;
        super.onSuccess(value);
        OrderInfo order = null;
        Banks banks = null;
        if (value != null) {
            // Results are matched to requests by request class, not by position in the map.
            for (Map.Entry<RpcRequest, BaseRpcResult> entry : value.entrySet()) {
                RpcRequest rpcRequest = (RpcRequest) entry.getKey();
                BaseRpcResult rpcResult = (BaseRpcResult) entry.getValue();
                if ((rpcRequest instanceof CreateOrderRequest)) {
                    // The order is kept even when it is not ok, so that its error message can be
                    // shown below.
                    order = (OrderInfo) rpcResult;
                } else if ((rpcRequest instanceof BanksRequest)) {
                    // The bank list is optional: a missing or failed banks result leaves banks
                    // null, and the "banks" extra is simply omitted.
                    if ((rpcResult != null) && (rpcResult.isOk())) {
                        banks = (Banks) rpcResult;
                    }
                }
            }
        }
        // Only a successful order opens payment. Quantity and phone are passed as plain extras,
        // while the deal and the order are passed as JSON strings.
        if (order != null && order.isOk()) {
            // 跳转到支付页面
            Intent payIntent = new Intent(this.fragment.getActivity(), PayOrderActivity.class);
            payIntent.putExtra("quantity", this.fragment.buyCount);
            payIntent.putExtra("phone", this.fragment.phone);
            payIntent.putExtra("deal", CouponBuyFragment.gson.a(this.fragment.buyInfo.getDeal()));
            payIntent.putExtra("payorder", CouponBuyFragment.gson.a(order));
            if (banks != null) {
                payIntent.putExtra("banks", CouponBuyFragment.gson.a(banks));
            }

            // 发送订单变更广播
            Intent intent = new Intent("com.sankuai.hotel.order.ORDERS_CHANGE");
            // The order-change broadcast goes out before the payment screen starts.
            this.fragment.getActivity().sendBroadcast(intent);
            this.fragment.startActivity(payIntent);
            return;
        } else {
            // A null order means no create-order result came back, so a generic failure string is
            // shown; otherwise the server's error message is shown.
            ToastUtil.showShortToast(this.fragment.getActivity(),
                    (order == null) ? (this.context.getString(R.string.create_order_fail)) : order.getErrorMsg());
            return;
        }
    }
}
