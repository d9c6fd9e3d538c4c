/*
 * The coupon purchase screen adapted for lottery deals. It hides the refund and expiry sections
 * and shows the quantity as plain text instead of the count picker. postOrder creates the order on
 * a background task while a cancellable progress dialog is shown. On success it swaps the content
 * for a LotteryResultFragment that shows the returned lottery code.
 */
package com.sankuai.hotel.buy;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.userlocked.UserLockedExceptionUtil;
import com.sankuai.meituan.model.Clock;
import com.sankuai.model.userlocked.UserLockedErrorException;
import com.sankuai.pay.model.bean.Deal;
import com.sankuai.pay.model.bean.Lottery;
import com.sankuai.pay.model.bean.OrderInfo;
import com.sankuai.pay.model.request.CreateOrderRequest;

import java.util.Collections;

import roboguice.util.RoboAsyncTask;

public class LotteryBuyFragment extends CouponBuyFragment {

    private Dialog progressDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.refundLay).setVisibility(View.GONE);
        view.findViewById(R.id.expire_tips).setVisibility(View.GONE);
    }

    @Override
    protected void bindQuantityView(Deal deal, int quantity) {
        // Any earlier views are removed first, so rebinding does not stack several count views.
        ViewGroup layoutCount = (ViewGroup) getView().findViewById(R.id.deal_num);
        layoutCount.removeAllViews();
        View countView = inflater.inflate(R.layout.layout_lottery_buy_count, null);
        layoutCount.addView(countView);
        ((TextView) countView.findViewById(R.id.count)).setText(String.valueOf(quantity));
        // count is the quantity that postOrder sends with the order.
        count = quantity;
    }

    @Override
    protected void postOrder() {
        new RoboAsyncTask<OrderInfo>(getActivity().getApplicationContext()) {

            @Override
            public OrderInfo call() throws Exception {
                // Runs on the background thread, while the callbacks below run on the UI thread.
                return new CreateOrderRequest(String.valueOf(dealId), count).execute();
            }

            @Override
            protected void onSuccess(OrderInfo lotteryResult) throws Exception {
                super.onSuccess(lotteryResult);
                if (lotteryResult.isOk()) {
                    Lottery.LotteryInfo lotteryInfo = new Lottery.LotteryInfo();
                    lotteryInfo.setCode(lotteryResult.getLotteryCode());
                    // The local clock time is recorded as the draw time, because the order result
                    // gives only the code.
                    lotteryInfo.setLotteryTime(Clock.currentTimeMillis());
                    LotteryResultFragment fragment = LotteryResultFragment.newInstance(LotteryResultFragment.STATUS_SUCCESS, buyInfo.getDeal().getTitle(), Collections.singletonList(lotteryInfo));
                    // commitAllowingStateLoss is used so the replace does not throw when the
                    // result arrives after the activity has saved its state.
                    getFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
                } else {
                    ToastUtils.showTips(getActivity(), lotteryResult.getErrorMsg());
                }
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
                progressDialog = DialogUtils.getProgressDialog(getActivity(), "正在提交数据.", true,
                        new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling the dialog cancels the task and interrupts the
                                // request thread.
                                cancel(true);
                            }
                        });
                progressDialog.show();
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                if (e instanceof UserLockedErrorException) {
                    UserLockedExceptionUtil.handleException(e, getActivity());
                } else {
                    ToastUtils.showTips(getActivity(), e.getMessage());
                }
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                // Runs after both success and failure, so the dialog is always dismissed.
                DialogUtils.dismiss(progressDialog);
            }
        }.execute();
    }
}
