/*
 * Shows a coupon purchase form with the deal's unit price, a quantity picker and a running total.
 * On submit, it creates the order and fetches payment banks in one batched RPC, then opens the
 * payment screen. The picker's listener writes the chosen quantity into the inherited count field,
 * which both the total and postOrder read. postOrder runs its RPC on a RoboAsyncTask whose
 * callbacks show and dismiss a progress dialog, report failures as toasts, and on success pass the
 * order and banks to submitOrder.
 */
package com.sankuai.hotel.buy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.pay.PayOrderActivity;
import com.sankuai.hotel.userlocked.UserLockedExceptionUtil;
import com.sankuai.model.rpc.BaseRpcResult;
import com.sankuai.model.rpc.RpcListRequest;
import com.sankuai.model.rpc.RpcRequest;
import com.sankuai.model.userlocked.UserLockedErrorException;
import com.sankuai.pay.model.bean.Banks;
import com.sankuai.pay.model.bean.Deal;
import com.sankuai.pay.model.bean.OrderInfo;
import com.sankuai.pay.model.request.BanksRequest;
import com.sankuai.pay.model.request.CreateOrderRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import roboguice.util.RoboAsyncTask;

public class CouponBuyFragment extends BasicBuyFragment {

    private Dialog progressDialog;

    /**
     * Each quantity change stores the count and recomputes the total; for example, a price of 99.5
     * and count 3 display as ￥ followed by the formatted 298.5.
     */
    private OnBuyNumChangedListener numChangedListener = new OnBuyNumChangedListener() {

        @Override
        public void onBuyNumChanged(int count)
        {
            CouponBuyFragment.this.count = count;
            double dealprice = buyInfo.getDeal().getPrice();
            bindTotalView(dealprice, count);
        }
    };

    @Override
    protected View createOrderInfoView()
    {
        return inflater.inflate(R.layout.layout_buy_orderinfo, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Nothing is bound when the buy info or its deal is missing.
        if (buyInfo != null && buyInfo.getDeal() != null)
        {
            bindDealView(buyInfo.getDeal());
            // The initial quantity is taken from the order inside the buy info, when there is one.
            bindPriceView(buyInfo.getDeal(),
                    buyInfo.getOrder() != null ? buyInfo.getOrder().getCount() : count);
            bindPhoneView(phone);
        }
    }

    protected void bindPriceView(Deal deal, int buyNum)
    {
        // Unit price, quantity picker and total are bound in that order, and binding the total
        // also fires the onBuyNumChange hook.
        double price = deal.getPrice();
        // 单价
        bindUnitPriceView(price);

        // 数量
        bindQuantityView(deal, buyNum);

        // 总计
        bindTotalView(price, buyNum);
    }

    protected void bindUnitPriceView(double price)
    {
        String displayPrice = StringUtils.getFormattedDoubleValue(price);
        ((TextView) getView().findViewById(R.id.deal_price)).setText(String.format("￥%s",
                displayPrice));

    }

    protected void bindQuantityView(Deal deal, int buyNum)
    {
        // The container is emptied before a fresh picker is inflated, so repeated calls replace
        // the picker rather than stacking new ones.
        ViewGroup layoutCount = (ViewGroup) getView().findViewById(R.id.deal_num);
        layoutCount.removeAllViews();
        View quantityView = inflater.inflate(R.layout.layout_buy_count, null);
        layoutCount.addView(quantityView);
        GoodsNumCountView goodsNumCountView = (GoodsNumCountView) quantityView
                .findViewById(R.id.goods_num_count);
        // The picker's limits come from the deal's remaining stock and its max and min fields, and
        // buyNum is the starting value.
        goodsNumCountView.init(deal.getRemain(), deal.getMobilemax(), deal.getOrdermax(),
                deal.getUsermax(), deal.getOrdermax(), deal.getUsermin(), buyNum);
        goodsNumCountView.setOnBuyNumChangedListener(numChangedListener);
    }

    protected void bindTotalView(double price, int buyNum)
    {
        // The total is price times quantity, formatted and shown with a ￥ prefix.
        String total = StringUtils.getFormattedDoubleValue(buyNum * price);
        ((TextView) getView().findViewById(R.id.total)).setText(String.format("￥%s", total));
        onBuyNumChange();
    }

    /**
     * Empty hook run after every total update; subclasses can override it to react to quantity
     * changes.
     */
    protected void onBuyNumChange()
    {

    }

    @Override
    protected void postOrder()
    {
        // Uses the count field as last set by the quantity listener.
        CreateOrderRequest orderRequest = new CreateOrderRequest(String.valueOf(dealId), count);
        // The earlier order id is attached only when one exists, and the order mobile only when it
        // is non-empty.
        if (buyInfo.getOrder() != null) {
            orderRequest.lastOrderId(buyInfo.getOrder().getOrderId());
        }
        if (!TextUtils.isEmpty(buyInfo.getOrderMobile())) {
            orderRequest.setMobile(buyInfo.getOrderMobile());
        }
        orderRequest.enableBankPay();
        orderRequest.enableTencentWapPay();
        orderRequest.enableUPPay2();
        orderRequest.supportPayTypes(1);
        BanksRequest banksRequest = new BanksRequest(dealId);
        banksRequest.enableDallaNex();
        banksRequest.supportPayTypes(1);
        List<RpcRequest> requests = new ArrayList<RpcRequest>();
        requests.add(orderRequest);
        requests.add(banksRequest);
        final RpcListRequest listRequest = new RpcListRequest(requests);

        // The task is built with the application context, while its callbacks use getActivity for
        // dialogs and toasts.
        new RoboAsyncTask<Map<RpcRequest, BaseRpcResult>>(getActivity().getApplicationContext()) {

            @Override
            public Map<RpcRequest, BaseRpcResult> call() throws Exception
            {
                return (Map) listRequest.execute();
            }

            @Override
            protected void onException(Exception ex) throws RuntimeException
            {
                super.onException(ex);
                // A locked-user exception goes to its handler; any other exception shows its
                // message as a toast.
                if (ex instanceof UserLockedErrorException) {
                    UserLockedExceptionUtil.handleException(ex, getActivity()); // 处理异常
                } else {
                    ToastUtils.showTips(getActivity(), ex.getMessage());
                }
            }

            @Override
            protected void onPreExecute() throws Exception
            {
                super.onPreExecute();
                progressDialog = DialogUtils.getProgressDialog(getActivity(),
                        getString(R.string.buy_order_creating), true, null);
                DialogUtils.show(progressDialog);
            }

            @Override
            protected void onSuccess(Map<RpcRequest, BaseRpcResult> data) throws Exception
            {
                super.onSuccess(data);
                OrderInfo payOrder = null;
                Banks banks = null;
                if (data != null) {
                    for (Map.Entry<RpcRequest, BaseRpcResult> entry : data.entrySet()) {
                        RpcRequest request = entry.getKey();
                        BaseRpcResult response = entry.getValue();
                        // The create-order result is kept even if it is not OK and is checked
                        // below. Banks are kept only when OK, otherwise they stay null.
                        if (request instanceof CreateOrderRequest) {
                            payOrder = (OrderInfo) response;
                        } else if (request instanceof BanksRequest) {
                            if (response != null && response.isOk()) {
                                banks = (Banks) response;
                            }
                        }
                    }
                }

                if (payOrder != null && payOrder.isOk()) {
                    submitOrder(payOrder, banks);
                } else {
                    // The toast shows a generic failure text when no order result came back, and
                    // otherwise the server's error message.
                    ToastUtils.showTips(
                            getActivity(),
                            payOrder == null ? context.getString(R.string.create_order_fail)
                                    : payOrder.getErrorMsg());
                }

            }

            @Override
            protected void onFinally() throws RuntimeException
            {
                super.onFinally();
                // Runs after both success and failure, so the progress dialog is always dismissed.
                DialogUtils.dismiss(progressDialog);
            }
        }.execute();
    }

    /**
     * Passes the quantity and phone, plus the deal and pay order as JSON, to the payment activity;
     * banks are added only when available. An orders-changed broadcast goes out before the payment
     * screen starts.
     */
    protected void submitOrder(OrderInfo payorder, Banks banks)
    {
        Intent intent = new Intent(getActivity(), PayOrderActivity.class);
        intent.putExtra("quantity", count);
        intent.putExtra("phone", phone);

        intent.putExtra("deal", gson.toJson(buyInfo.getDeal()));
        intent.putExtra("payorder", gson.toJson(payorder));
        if (banks != null) {
            intent.putExtra("banks", gson.toJson(banks));
        }
        Intent mIntent = new Intent("com.sankuai.hotel.order.ORDERS_CHANGE");
        getActivity().sendBroadcast(mIntent);
        startActivity(intent);
    }

}
