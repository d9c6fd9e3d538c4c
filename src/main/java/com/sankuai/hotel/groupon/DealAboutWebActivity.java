/*
 * Shows a deal's detail page through the web view base class. The page URL is built from the id
 * that HotelUri.Parser reads from the launching intent, and the title comes from its "title"
 * parameter or a fixed default. Any page whose URL contains "deal/buy" is stopped, and BuyActivity
 * opens with the same deal id instead.
 */
package com.sankuai.hotel.groupon;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.sankuai.hotel.buy.BuyActivity;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.web.BaseWebActivity;

public class DealAboutWebActivity extends BaseWebActivity {

    private static final String URL = "http://m.hotelapp.example/deal/details/%d";

    private long dealId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeAsUpEnable(true);
    }

    @Override
    protected String parseUri(Intent intent) {
        HotelUri.Parser parser = new HotelUri.Parser(intent);
        dealId = parser.getId();
        // %d takes the long id; for example, id 123 gives a URL ending in /deal/details/123.
        return String.format(URL, dealId);
    }

    @Override
    protected String getTitleMsg() {
        HotelUri.Parser parser = new HotelUri.Parser(getIntent());
        if (parser.containsKey("title")) {
            return parser.getParam("title");
        } else {
            return "本单详情";
        }

    }

    @Override
    protected void loadUrl(String url) {
        super.loadUrl(proProcess(url));
    }

    @Override
    protected void onPageStarted(WebView view, String url) {
        // The buy intent uses the dealId stored by parseUri.
        if (url.contains("deal/buy")) {
            view.stopLoading();
            Intent buyIntent = new Intent(getApplicationContext(), BuyActivity.class);
            buyIntent.putExtra("deal_id", dealId);
            startActivity(buyIntent);
        }
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
    }

}
