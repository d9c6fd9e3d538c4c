/*
 * Shows a refund web page inside the shared web activity base, and closes itself once navigation
 * reaches an order page. Requests get a token interceptor built from the user center. The page URL
 * comes from the "url" extra or the default web URL. The "refund" extra chooses both the title and
 * whether the page is fetched by POST or GET. Page callbacks finish the activity, or stop and
 * reload URLs that lack the "f" or "token" query parameters.
 */
package com.sankuai.hotel.myorder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.inject.Inject;
import com.sankuai.hotel.web.BaseWebActivity;
import com.sankuai.hotel.web.OverrideEvenStrategy;
import com.sankuai.hotel.web.TokenInterceptor;
import com.sankuai.meituan.model.account.UserCenter;

import roboguice.inject.InjectExtra;

public class RefundActivity extends BaseWebActivity {
    public static final int CANCEL = 2;
    public static final int REQUEST = 1;
    /**
     * Holds REQUEST (1) or CANCEL (2); the title and loading code treat any value other than 1
     * like CANCEL.
     */
    @InjectExtra("refund")
    private int mCancelOrRequest;
    @Inject
    private UserCenter userCenter;

    public RefundActivity() {
    }

    protected void createProcessor() {
        super.createProcessor();
        // getToken is called once, when the processor is built, not on each request.
        addRequestInterceptor(new TokenInterceptor(userCenter.getToken()));
        addOverrideEventStrategy(new OverrideEvenStrategy() {
            public boolean override(WebView webview, Uri uri) {
                boolean flag;
                // Any path containing "order/view" ends the activity with a result and reports the
                // URL as handled; every other URL reports false.
                if (uri.getPath().contains("order/view")) {
                    finishActivity();
                    flag = true;
                } else {
                    flag = false;
                }
                return flag;
            }
        });
    }

    private void finishActivity() {
        // RESULT_OK tells the caller the refund flow reached the order page.
        setResult(RESULT_OK);
        finish();
    }

    protected String getTitleMsg() {
        String s;
        // 1 is REQUEST; CANCEL and any other value get the second title.
        if (mCancelOrRequest == 1) {
            s = "\u9000\u6B3E";
        } else {
            s = "\u53D6\u6D88\u9000\u6B3E";
        }
        return s;
    }

    protected void loadUrl(final String url) {
        try {
            // Loading is posted to the web view's queue rather than run directly; the null check
            // inside run covers the field being cleared before the posted task runs.
            mWebView.post(new Runnable() {
                public void run() {
                    if (mWebView == null) {
                        return;
                    }
                    // REQUEST loads by POST with no body and everything else loads by GET; both
                    // use the proProcess result, not the raw URL.
                    if (mCancelOrRequest == 1) {
                        mWebView.postUrl(proProcess(url), null);
                    } else {
                        mWebView.loadUrl(proProcess(url));
                    }
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHomeAsUpEnable(true);
    }

    protected void onPageFinished(WebView webview, String s) {
        Uri uri = Uri.parse(s);
        // A finished page whose URL lacks the "f" or "token" query value, or has it empty, is
        // reloaded through proProcess.
        if (TextUtils.isEmpty(uri.getQueryParameter("f")) || TextUtils.isEmpty(uri.getQueryParameter("token"))) {
            s = proProcess(s);
            webview.loadUrl(s);
        }
    }

    protected void onPageStarted(WebView webview, String s) {
        if (!TextUtils.isEmpty(s)) {
            // The order list's page ("/orders") is tested first, so a URL that also matches the
            // order-view check closes without a result.
            if (s.contains("/orders")) {
                finish();
            } else if (s.contains("/order/view/")) {
                finishActivity();
            } else {
                Uri uri = Uri.parse(s);
                // Outside the two order pages, a URL missing "f" or "token" is stopped before it
                // loads.
                if (TextUtils.isEmpty(uri.getQueryParameter("f")) || TextUtils.isEmpty(uri.getQueryParameter("token"))) {
                    webview.stopLoading();
                }
            }
        }
    }

    protected String parseUri(Intent intent) {
        String s;
        Bundle bundle;
        bundle = intent.getExtras();
        // With no extras or no "url" key, the default web URL is used.
        if (bundle != null && bundle.containsKey("url")) {
            s = bundle.getString("url");
        } else {
            s = getDefaultWebUrl();
        }
        return s;
    }
}
