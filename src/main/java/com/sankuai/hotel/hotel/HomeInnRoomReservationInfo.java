/*
 * Web screen showing an order's booking status. parseUri always builds the address from the
 * intent's id and ignores any url parameter. loadUrl passes that address through proProcess.
 * createProcessor always attaches the user's token interceptor, with no host check.
 */
package com.sankuai.hotel.hotel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.inject.Inject;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.web.BaseWebActivity;
import com.sankuai.hotel.web.TokenInterceptor;
import com.sankuai.meituan.model.account.UserCenter;

import java.util.Locale;

public class HomeInnRoomReservationInfo extends BaseWebActivity {

    private final String URL = "http://i.meituan.com/order/%d/hotel/bookstatus";

    @Inject
    private UserCenter mUserCenter;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHomeAsUpEnable(true);
    }

    @Override
    protected void loadUrl(String url) {
        super.loadUrl(proProcess(url));
    }

    protected void createProcessor() {
        super.createProcessor();
        // The token is read once, when the processor is created.
        addRequestInterceptor(new TokenInterceptor(mUserCenter.getToken()));
    }

    protected String parseUri(Intent intent) {
        HotelUri.Parser urip = new HotelUri.Parser(getIntent());
        String url = "";
        long id = urip.getId();
        // Example: id 42 replaces %d; the builder adds no parameters, so the formatted string is
        // returned unchanged.
        Uri uri = Uri.parse(String.format(Locale.CHINA, URL, id));
        Uri.Builder builder = uri.buildUpon();
        url = builder.toString();
        return url;
    }

    protected String getTitleMsg() {
        return "预订信息";
    }

    protected void onPageStarted(WebView view, String url) {

    }

    protected void onPageFinished(WebView view, String url) {

    }

}
