/*
 * Starts an Alipay payment through the installed secure-pay service, or offers to download the
 * service when it is missing. pay decodes the Base64 order and hands it, together with
 * mPayHandler, to MobileSecurePayer; the result string later reaches that handler, which checks it
 * with ResultChecker and reports it to whichever callback is set. Two kinds of callback are
 * supported. The groupon callback wins whenever both are set, except for onPreExecute, which both
 * receive. loadApk looks up an update URL off the main thread and passes it to
 * AlipayPluginDownloader.
 */
package com.sankuai.pay.business.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sankuai.common.utils.Base64;
import com.sankuai.pay.business.payer.PayCallback;

import roboguice.util.RoboAsyncTask;

/**
 * 调用支付宝服务
 */
public class AlipayService {

    private long orderId;
    private String orderTitle;

    private ProgressDialog loadProgressDialog;

    /**
     * Set through setGrouponBuyCallBack; it takes priority over payCallback for results and
     * exceptions.
     */
    private com.sankuai.pay.business.payer.PayCallback callback;
    private com.sankuai.pay.booking.payer.PayCallback payCallback;
    private Activity activity;
    /**
     * Used both to test whether the service is installed and to ask for its download URL.
     */
    private final MobileSecurePayHelper mspHelper;

    public AlipayService(Activity activity, long orderId, String orderTitle) {
        this.orderId = orderId;
        this.orderTitle = orderTitle;
        this.activity = activity;
        mspHelper = new MobileSecurePayHelper(activity);
    }


    public void setGrouponBuyCallBack(PayCallback callBack) {
        this.callback = callBack;
    }

    public void setBookingPayCallBack(com.sankuai.pay.booking.payer.PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void pay(String order) {

        // 检测是否安装了安全支付服务
        if (!mspHelper.isMobileSpExist()) {
            // No payment is attempted on this path; the user must pay again after installing.
            loadApk();
        } else {
            try {
                // The order arrives Base64-encoded; a decode failure lands in the catch below.
                order = new String(Base64.decode(order));
                MobileSecurePayer msp = new MobileSecurePayer();
                // The pay result is handled in mPayHandler, not through this return value; here a
                // true return only triggers onPreExecute on both callbacks.
                boolean bRet = msp.pay(order, mPayHandler, 1, activity);
                if (bRet) {

                    if (callback != null) {
                        callback.onPreExecute();
                    }

                    if (payCallback != null) {
                        payCallback.onPreExecute();
                    }


                }
            } catch (Exception ex) {
                // An exception goes to one callback only, the groupon one first; with no callback
                // set, its message is shown as a toast.
                if (callback != null) {
                    callback.onException(ex);
                } else if (payCallback != null) {
                    payCallback.onException(ex);
                } else {
                    Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }


    }

    private void loadApk() {

        new RoboAsyncTask<String>(activity) {

            @Override
            public String call() throws Exception {
                // Runs in the background. checkMobileSp normally returns null on this path, so
                // checkNewUpdate queries with version 1.0.0.
                String apkUrl = mspHelper.checkNewUpdate(mspHelper.checkMobileSp());
                return apkUrl;
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
                // Kept in a field so that onFinally can close it after either success or failure.
                loadProgressDialog = new ProgressDialog(getContext());
                loadProgressDialog.setMessage("正在检测....");
                loadProgressDialog.show();
            }

            @Override
            protected void onSuccess(String apkUrl) throws Exception {
                super.onSuccess(apkUrl);
                // Starts the download with the returned URL on the main thread.
                new AlipayPluginDownloader(getContext(), apkUrl).download();

            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);

                // Shows the exception message; the progress dialog is closed separately in
                // onFinally.
                new AlertDialog.Builder(getContext())
                        .setTitle("检测失败")
                        .setMessage(e.getMessage())
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                    loadProgressDialog.dismiss();
                }

            }
        }.execute();
    }

    /**
     * the handler used to receive the pay result.
     */
    @SuppressLint("HandlerLeak")
    private Handler mPayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                String strRet = (String) msg.obj;
                switch (msg.what) {
                    // Only messages whose what equals 1 are handled; all others go straight to
                    // super.handleMessage.
                    case 1: {
                        try {
                            ResultChecker resultChecker = new ResultChecker(strRet);
                            String error = resultChecker.getError();
                            boolean isPaySuccess = resultChecker.isPayOk();
                            if (isPaySuccess) {
                                if (callback != null) {
                                    // The groupon callback gets the numeric id 101, while the
                                    // booking callback gets a string code for the same success.
                                    callback.onSuccess(101, orderId, orderTitle);
                                } else if (payCallback != null) {
                                    payCallback.onSuccess("ALIPAYMOBILE", orderId, orderTitle);
                                }
                            } else {
                                // error comes from ResultChecker and is passed unchanged to the
                                // failure callback.
                                if (callback != null) {
                                    callback.onFail(error);
                                } else if (payCallback != null) {
                                    payCallback.onFail(error);
                                }
                            }

                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onException(e);
                            } else if (payCallback != null) {
                                payCallback.onException(e);
                            }

                        }
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


}
