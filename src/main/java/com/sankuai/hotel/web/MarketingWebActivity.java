/*
 * Web screen for campaign pages. It takes its start URL and an optional title from the launching
 * intent, runs the start URL through the interceptors as well, and registers HotelUriStrategy
 * ahead of the base OS strategy.
 */
package com.sankuai.hotel.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.sankuai.hotel.global.HotelUri;

public class MarketingWebActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeAsUpEnable(true);
    }

    @Override
    protected String getTitleMsg() {
        Bundle bundle = getIntent().getExtras();
        String title = null;
        if (bundle != null && bundle.containsKey("title")) {
            title = bundle.getString("title");
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }
        title = super.getTitleMsg();
        return title;
    }

    @Override
    protected void onPageStarted(WebView view, String url) {
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
    }

    @Override
    protected String parseUri(Intent intent) {
        String url = null;
        HotelUri.Parser parser = new HotelUri.Parser(intent);
        if (parser.getMatchCode() == 5) {
            if (parser.containsKey("url")) {
                url = parser.getUri().getEncodedQuery();
                int start = url.indexOf("=");
                if (start > 0) {
                    return url.substring(start +1).trim();
                }
            }
            url = "http://i.web.example";
        } else {
            url = parser.getUri().toString();
        }
        return url;
    }

    @Override
    protected void loadUrl(String url) {
        url = proProcess(url);
        super.loadUrl(url);
    }

    @Override
    protected void createProcessor() {
        super.createProcessor();
        addOverrideEventStrategy(new HotelUriStrategy(this));
    }

}
