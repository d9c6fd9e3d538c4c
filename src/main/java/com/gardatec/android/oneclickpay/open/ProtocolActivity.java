/*
 * Shows an agreement page in a WebView and displays an indeterminate progress dialog while it
 * loads. A cancel listener, a web view client and a close button listener are each built with this
 * activity. access$2600 clears progressDialog on a given activity and can be reached from classes
 * in the same package. The back key walks back through the page history before any default
 * handling.
 */
package com.gardatec.android.oneclickpay.open;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.content.Context;

import unnamed.PayUtils;

public class ProtocolActivity extends Activity {
    ProgressDialog progressDialog;
    WebView webView;
    private Context context;

    static void access$2600(ProtocolActivity activity) {
        activity.progressDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature id 1 is Window.FEATURE_NO_TITLE, which has to be requested before
        // setContentView.
        this.requestWindowFeature(1);
        this.context = this.getApplicationContext();
        this.setContentView(PayUtils.getLayoutId(this.context, "com_gardatec_android_protocol"));
        this.progressDialog = new ProgressDialog(this);
        if (this.progressDialog != null) {
            this.progressDialog.setMessage("\u6b63\u5728\u8bfb\u53d6\u4fe1\u606f...");
            this.progressDialog.setIndeterminate(true);
            // The dialog is cancellable, so the user can dismiss it and ProtocolCancelListener
            // runs on cancel.
            this.progressDialog.setCancelable(true);
            this.progressDialog.setOnCancelListener(new ProtocolCancelListener(this));
        }

        this.webView = this.findViewById(PayUtils.getViewId(this.context, "tenpay_webview"));
        this.webView.loadUrl("https://www.payment.example/v2/html5/basic/public/agreement/button_payment.html");
        this.progressDialog.show();
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.setWebViewClient(new ProtocolWebViewClient(this));
        this.findViewById(PayUtils.getViewId(this.context, "tenpay_protocol_back_btn"))
                .setOnClickListener(new ProtocolCloseListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. The event is consumed only while the WebView has
        // history to return to; otherwise the default handling applies.
        boolean goBack = keyCode == 4 && this.webView.canGoBack();
        if (goBack) {
            this.webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
