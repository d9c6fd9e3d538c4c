/*
 * Creates a single lottery order in the background and, on success, replaces the screen content
 * with a result fragment showing the new lottery code. onPreExecute shows a cancelable progress
 * dialog stored in fragment.lotteryDialog. call sends a CreateOrderRequest for the fragment's deal
 * id and count. onFinally dismisses that dialog on success, failure or cancel.
 */
package com.sankuai.hotel.buy;

import android.content.Context;

import com.sankuai.hotel.R;
import com.sankuai.hotel.userlocked.UserLockedDialog;
import com.sankuai.meituan.model.Clock;
import com.sankuai.model.userlocked.UserLockedErrorException;
import com.sankuai.pay.model.bean.Lottery;
import com.sankuai.pay.model.bean.Lottery.LotteryInfo;
import com.sankuai.pay.model.bean.OrderInfo;
import com.sankuai.pay.model.request.CreateOrderRequest;

import java.util.Collections;

import roboguice.util.RoboAsyncTask;

import unnamed.DialogUtils;
import unnamed.ToastUtil;

final class LotteryOrderTask extends RoboAsyncTask {

    final LotteryBuyFragment fragment;

    LotteryOrderTask(LotteryBuyFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final Object call() {

        // The deal id is sent as a string, together with the current buy count.
        return (OrderInfo) new CreateOrderRequest(String.valueOf(this.fragment.dealId), this.fragment.buyCount).execute();
    }

    @Override
    protected final void onException(Exception exception) {
        super.onException(exception);
        if (exception instanceof UserLockedErrorException) {
            UserLockedDialog.showUserLockedDialog(exception, this.fragment.getActivity());
        } else {
            ToastUtil.showShortToast(this.fragment.getActivity(), exception.getMessage());
        }
    }

    @Override
    protected final void onFinally() {
        super.onFinally();
        DialogUtils.dismissDialog(this.fragment.lotteryDialog);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // TaskCancelListener links the dialog's cancel to cancel(true) on this task, so dismissing
        // the dialog with back may interrupt the request that is running.
        this.fragment.lotteryDialog = DialogUtils.createProgressDialog(this.fragment.getActivity(), "正在提交数据.", true,
                new TaskCancelListener(this));
        this.fragment.lotteryDialog.show();
    }

    @Override
    protected final void onSuccess(Object data) throws Exception {
        OrderInfo result = (OrderInfo) data;
        super.onSuccess(result);
        // Success builds one LotteryInfo from the returned code, stamped with the device's current
        // time rather than a server time.
        if (result.isOk()) {
            Lottery.LotteryInfo lottery = new Lottery.LotteryInfo();
            lottery.setCode(result.getLotteryCode());
            lottery.setLotteryTime(Clock.currentTimeMillis());
            LotteryResultFragment newFragment = LotteryResultFragment.newInstance(0, this.fragment.buyInfo.getDeal().getTitle(),
                    Collections.<LotteryInfo> singletonList(lottery));
            // commitAllowingStateLoss lets the replace go through even if the activity has already
            // saved its state by the time this callback arrives.
            this.fragment.getFragmentManager().beginTransaction().replace(R.id.content, newFragment).commitAllowingStateLoss();
        } else {
            ToastUtil.showShortToast(this.fragment.getActivity(), result.getErrorMsg());
        }

    }
}
