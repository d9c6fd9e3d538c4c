/*
 * Background check of a voucher for the verifier activity. A progress dialog is shown before the
 * work starts and is dismissed in onFinally. On an accepted result, the activity returns the token
 * and the voucher value to its caller and closes. On a rejected result or an exception, the token
 * text is fully selected for retyping and an invalid-voucher message is shown.
 */
package com.sankuai.hotel.vouchers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.VoucherVerifierAsyncTask;
import com.sankuai.meituan.model.datarequest.voucher.VoucherResult;

import unnamed.DialogUtils;
import unnamed.ToastUtil;

final class VerifyTask extends VoucherVerifierAsyncTask {

    final VoucherVerifierActivity activity;
    private Dialog progressDialog;

    VerifyTask(VoucherVerifierActivity voucherverifieractivity, Context context, long voucherId, long orderId) {
        super(context, voucherId, orderId);
        activity = voucherverifieractivity;
    }

    @Override
    protected final void onException(Exception exception) {
        super.onException(exception);
        // Both the exception path and the rejected path select the whole token so the next typing
        // replaces it; here the invalid string serves as both title and message.
        android.text.Selection.selectAll(activity.tokenNum.getText());
        DialogUtils.showMessage(activity, activity.getString(R.string.voucher_verifier_invalid), activity.getString(R.string.voucher_verifier_invalid), 0);
    }

    @Override
    protected final void onFinally() {
        super.onFinally();
        DialogUtils.dismissDialog(progressDialog);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = DialogUtils.createProgressDialog(activity, "正在验证代金券", false, null);
        DialogUtils.showDialog(progressDialog);
    }

    @Override
    protected final void onSuccess(Object obj) throws Exception {
        VoucherResult voucherResult = (VoucherResult)obj;
        super.onSuccess(voucherResult);
        if(voucherResult.isOk()) {
        	ToastUtil.showShortToast(activity, "验证成功");
            Intent intent = new Intent();
            // Key is the token stored by VerifyClickListener, as text; value comes from the
            // result.
            intent.putExtra("key", String.valueOf(activity.token));
            intent.putExtra("value", voucherResult.getValue());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            android.text.Selection.selectAll(activity.tokenNum.getText());
            DialogUtils.showMessage(activity, activity.getString(R.string.voucher_verifier_invalid), voucherResult.getErrorMsg(), 0);
        }
    }
}
