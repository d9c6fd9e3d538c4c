/*
 * Web screen that shows a fixed terms page with an up button; the incoming intent is not read.
 */
package com.sankuai.hotel.account;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.web.BaseWebActivity;

public class MeituanTermsActivity extends BaseWebActivity {

    @Override
    protected String getTitleMsg() {
        return getString(R.string.terms);
    }

    @Override
    protected void loadUrl(String url) {
        // Every URL loaded through this method passes through proProcess first.
        super.loadUrl(proProcess(url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeAsUpEnable(true);

    }

    /**
     * Page start and finish callbacks are overridden to do nothing.
     */
    @Override
    protected void onPageFinished(WebView view, String url) {

    }

    @Override
    protected void onPageStarted(WebView view, String url) {

    }

    @Override
    protected String parseUri(Intent intent) {
        // A constant address is returned whatever the intent holds.
        return "http://i.example/about/terms";
    }
}
