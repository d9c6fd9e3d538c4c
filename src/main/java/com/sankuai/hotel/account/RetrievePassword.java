/*
 * Web screen for the password reset flow. Session cookies are cleared when the view is set up, and
 * the flow starts at the reset request page in proProcess form. Reaching the site root counts as
 * success, so the screen toasts and finishes. Flow pages opened without an f query parameter are
 * stopped when they start and loaded in proProcess form when they finish.
 */
package com.sankuai.hotel.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.web.BaseWebActivity;

public class RetrievePassword extends BaseWebActivity {

    @Override
    protected String getTitleMsg() {
        return getString(R.string.retrieve_password);
    }

    @Override
    protected void initView() {
        super.initView();
        // The CookieSyncManager instance is created before CookieManager is used, and session
        // cookies are removed so the flow starts without earlier session cookies.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeSessionCookie();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHomeAsUpEnable(true);
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        // Landing on the site root means the request went through: a success toast, then finish.
        if ("http://i.example/".equals(url)) {
            DialogUtils.showToast(getApplicationContext(), R.string.msg_mresetreq_success);
            this.finish();
        } else if (TextUtils.isEmpty(Uri.parse(url).getQueryParameter("f"))) {
            // Substring matches are tried in this order and the first wins; a URL matching none is
            // left alone.
            if (url.contains("account/mresetreq")) {
                view.loadUrl(proProcess("http://i.example/account/mresetreq"));
            } else if (url.contains("account/pwdverify")) {
                view.loadUrl(proProcess("http://i.example/account/pwdverify"));
            } else if (url.contains("account/pwdreset")) {
                view.loadUrl(proProcess("http://i.example/account/pwdreset"));
            }
        }

    }

    @Override
    protected void onPageStarted(WebView view, String url) {
        // The same root check as in onPageFinished, so the screen can end as soon as the root
        // starts loading.
        if ("http://i.example/".equals(url)) {
            DialogUtils.showToast(getApplicationContext(), R.string.msg_mresetreq_success);
            this.finish();
        } else if (TextUtils.isEmpty(Uri.parse(url).getQueryParameter("f"))) {
            if (url.contains("account/mresetreq")) {
                // Only stops the page; loading the proProcess form is left to onPageFinished.
                view.stopLoading();
            } else if (url.contains("account/pwdverify")) {
                view.stopLoading();
            } else if (url.contains("account/pwdreset")) {
                view.stopLoading();
            }
        }
    }

    @Override
    protected String parseUri(Intent intent) {
        return proProcess("http://i.example/account/mresetreq");
    }

}
