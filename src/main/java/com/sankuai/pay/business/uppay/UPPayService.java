/*
 * Starts a UnionPay payment from a transaction number. pay() wraps the number in a Message and
 * posts it to a new UPPayHandler, whose handleMessage passes it to UPPayAssistEx.startPay. If
 * startPay reports that the plugin is missing or needs an upgrade, a UPPayPluginDownloader
 * download begins. An empty number shows an error dialog instead. The context given to the
 * constructor must be an Activity, because it is cast to Activity for startPay.
 */
package com.sankuai.pay.business.uppay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.unionpay.UPPayAssistEx;

/**
 * 银联支付类
 */
public class UPPayService {
    private static final int PLUGIN_NOT_INSTALLED = -1;
    private static final int PLUGIN_VALID = 0;
    private static final int PLUGIN_NEED_UPGRADE = 2;
    private Context mCtx;
    private Handler mHandler;
    /**
     * Passed unchanged as the last argument of every startPay call, and nothing here changes it.
     */
    private String mMode = "00";

    public UPPayService(Context context) {
        mCtx = context;
    }
    public void pay(String tn) {
        startUPPayPlugin(tn);
    }

    private void startUPPayPlugin(String data) {
        // A Handler built with no Looper argument binds to the calling thread's Looper, so pay()
        // must run on a thread that has one, such as the UI thread. Each call also replaces the
        // previous handler.
        mHandler = new UPPayHandler();
        Message msg = mHandler.obtainMessage();
        msg.obj = data;
        mHandler.sendMessage(msg);
    }

    private class UPPayHandler extends Handler {
        public void handleMessage(Message msg) {
            // A null or empty tn, such as "", skips the payment and falls through to the error
            // dialog.
            if (msg.obj != null && !TextUtils.isEmpty((String)msg.obj)) {
                String tn = (String) msg.obj;
                int ret = UPPayAssistEx.startPay((Activity) mCtx, null, null,
                        tn, mMode);
                // Only -1 and 2 start the plugin download; 0 or any other return value ends the
                // handling here.
                if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
                    new UPPayPluginDownloader(mCtx).download();
                }
            } else {
                // The dialog uses mCtx, so it is attached to the same Activity that started the
                // payment.
                AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
                builder.setTitle("错误提示");
                builder.setMessage("网络连接失败,请重试!");
                builder.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        }
    }
}
