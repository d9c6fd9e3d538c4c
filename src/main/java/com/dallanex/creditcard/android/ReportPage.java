/*
 * Loading page of the card payment. Its constructor builds a centered frame animation that starts
 * once the view is attached. The activity calls showNetError or showError when the order fails to
 * load; both alerts cannot be cancelled and hand their button and key events to listeners that
 * hold this page. closeDialog dismisses a dialog and finishes the activity with code 1002.
 */
package com.dallanex.creditcard.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.ImageView;

/**
 * The page shown while the order loads: a loading animation, and the alerts that end the payment
 * when it cannot load.
 */
public class ReportPage extends BaseFormLayout {
    final Context context;

    public ReportPage(DallanexActivity activity) {
        super(activity);
        this.context = activity;
        setGravity(Gravity.CENTER);
        ImageView loading = new ImageView(activity);
        loading.setBackgroundDrawable(CommonUtils.createFrameAnimation(activity, "ump_sdk_loading", 11));
        addView(loading, newLinearWrap());
        // Posting runs the starter after the view is attached, when a frame animation can actually
        // run.
        loading.post(new AnimationStarter(this, loading));
    }

    void showNetError() {
        new AlertDialog.Builder(context).setTitle("注意").setMessage("网络异常,请稍后重试！")
                .setPositiveButton("确定", new NetErrorClickListener(this))
                .setOnKeyListener(new NetErrorKeyListener(this)).setCancelable(false).show();
    }

    void showError(String message) {
        new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
                .setPositiveButton("确定", new DismissClickListener(this))
                .setOnKeyListener(new DismissKeyListener(this)).setCancelable(false).show();
    }

    /** The order could not be loaded, so the payment ends unpaid. */
    void closeDialog(DialogInterface dialog) {
        dialog.dismiss();
        activity.finishWithResult("1002", "订单加载失败");
    }
}
