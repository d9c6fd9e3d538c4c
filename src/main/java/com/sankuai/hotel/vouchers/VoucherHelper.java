/*
 * Shows the voucher help page in the base web screen. parseUri ignores the intent and always
 * returns one fixed address, and the page start and finish callbacks do nothing. Each load passes
 * through proProcess first, and the title comes from a string resource.
 */
package com.sankuai.hotel.vouchers;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.web.BaseWebActivity;

public class VoucherHelper extends BaseWebActivity {

    @Override
    protected void onPageStarted(WebView view, String url) {
        // NO-OP
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        // NO-OP
    }

    @Override
    protected String parseUri(Intent intent) {
        return "http://help.hotelapp.example/help/card";
    }

    @Override
    protected String getTitleMsg() {
        return getString(R.string.voucher_help);
    }

    @Override
    protected void loadUrl(String url) {
        super.loadUrl(proProcess(url));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeAsUpEnable(true);
    }

}
