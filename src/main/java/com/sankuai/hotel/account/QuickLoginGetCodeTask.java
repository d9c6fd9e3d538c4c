/*
 * Runs the send-code request for the quick-login screen, with the get-code button disabled while
 * it is in flight. On success the countdown handler keeps the button off for 60 seconds. On a
 * refused result or an exception the button comes back and the message is shown in a dialog.
 */
package com.sankuai.hotel.account;

import android.content.Context;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.account.SendQuickCodeAsyncTask;
import com.sankuai.meituan.model.dataset.order.bean.RpcResultBase;

import unnamed.DialogUtils;
import unnamed.ToastUtil;

/**
 * Asks for a quick login code. Once it is sent, the number is kept in the fragment's phone and the
 * resend countdown starts.
 */
final class QuickLoginGetCodeTask extends SendQuickCodeAsyncTask {

    final QuickLoginFragment fragment;
    private final String mobile;

    QuickLoginGetCodeTask(QuickLoginFragment quickLoginFragment, Context context, String mobile) {
        super(context, mobile);
        this.fragment = quickLoginFragment;
        this.mobile = mobile;
    }

    @Override
    protected final void onPreExecute() throws Exception {
        super.onPreExecute();
        fragment.getCodeButton.setEnabled(false);
    }

    @Override
    protected final void onSuccess(RpcResultBase result) throws Exception {
        super.onSuccess(result);
        if (result.isOK()) {
            // phone is what QuickLoginDialogClickListener restores when the typed number no longer
            // matches.
            fragment.phone = mobile;
            // Message 0 starts the 60 second countdown, which keeps the button disabled.
            fragment.handler.sendEmptyMessage(0);
            ToastUtil.showShortToast(fragment.getActivity(), fragment.getString(R.string.verify_code_mms_has_sent));
        } else {
            // A result that is not OK re-enables the button at once so the user can try again.
            fragment.getCodeButton.setEnabled(true);
            DialogUtils.showMessage(fragment.getActivity(), "", result.getMsg(), 0);
        }
    }

    @Override
    protected final void onException(Exception e) throws RuntimeException {
        super.onException(e);
        fragment.getCodeButton.setEnabled(true);
        DialogUtils.showMessage(fragment.getActivity(), "", e.getMessage(), 0);
    }
}
