/*
 * Shows the payment FAQ in a web screen. It always loads a fixed FAQ address, whatever the intent
 * carries, and passes each URL through proProcess before the base class loads it. When a page load
 * starts at the site root, the screen opens the hotel list and closes itself instead of showing
 * that page.
 */
package com.sankuai.hotel.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.web.BaseWebActivity;

public class PayFaqActivity extends BaseWebActivity {

    private static final String PAY_FAQ_URL = "http://i.shop.example/help/payfaq";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeAsUpEnable(true);
    }

    @Override
    protected String getTitleMsg() {
        return "支付常见问题";
    };

    @Override
    protected void loadUrl(String url) {
        super.loadUrl(proProcess(url));
    };

    @Override
    protected String parseUri(Intent intent) {
        // The intent is ignored, so every launch opens the same page.
        return PAY_FAQ_URL;
    };

    @Override
    protected void onPageStarted(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            // For example, a URL with path "/" has no last segment and triggers the redirect,
            // while "/help/payfaq" has the last segment "payfaq" and stays.
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            String parameter = uri.getLastPathSegment();
            // the site root leads back to the hotel list
            if (TextUtils.isEmpty(parameter) && TextUtils.equals(path, "/")) {
                startActivity(new HotelUri.Builder("hotel/list").toIntent());
                finish();
                return;
            }
        }
    };

    @Override
    protected void onPageFinished(WebView view, String url) {};
}
