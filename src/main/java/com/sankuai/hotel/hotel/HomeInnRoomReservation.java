/*
 * Web screen for booking a room. parseUri either takes a full url parameter from the launching
 * intent, or builds the booking address from the intent's id plus a JSON list of return links. A
 * token interceptor is attached only when that url has the same host as the built-in address, or
 * when no url was given. Links in the ihotel scheme open as app screens instead of loading in the
 * page. Back or up navigation opens the main screen when this screen was itself launched with the
 * pay-result flag.
 */
package com.sankuai.hotel.hotel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.google.inject.Inject;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.myorder.OrderDetailActivity;
import com.sankuai.hotel.web.BaseWebActivity;
import com.sankuai.hotel.web.OverrideEvenStrategy;
import com.sankuai.hotel.web.TokenInterceptor;
import com.sankuai.meituan.model.account.UserCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeInnRoomReservation extends BaseWebActivity {

    /**
     * %d is filled with the order id by parseUri.
     */
    private final String URL = "http://i.meituan.com/order/%d/hotel/book";

    @Inject
    private UserCenter mUserCenter;

    public static final int FROM_PAYRESULT = 1;

    public static final String KEY_FROM = "from";

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHomeAsUpEnable(true);
        // The strategy returns true only for ihotel-scheme links; every other link is reported as
        // not handled.
        addOverrideEventStrategy(new OverrideEvenStrategy() {

            @Override
            public boolean override(WebView view, Uri url) {
                boolean handled = false;
                if (url != null && TextUtils.equals("ihotel", url.getScheme())) {
                    Intent intent = new HotelUri.Builder(url).toIntent();
                    // The flag passed on is OrderDetailActivity's own FROM_PAYRESULT constant, not
                    // this class's.
                    intent.putExtra(KEY_FROM, OrderDetailActivity.FROM_PAYRESULT);
                    startActivity(intent);
                    // Finishing after the launch keeps this web screen from staying underneath the
                    // opened screen.
                    finish();
                    handled = true;
                }
                return handled;
            }

        });
    }

    @Override
    protected void loadUrl(String url) {
        super.loadUrl(proProcess(url));
    }

    protected String getTitleMsg() {
        return "在线预订";
    }

    protected void createProcessor() {
        super.createProcessor();
        if (isServiceHost(new HotelUri.Parser(getIntent()).getParam("url"))) {
            addRequestInterceptor(new TokenInterceptor(mUserCenter.getToken()));
        }
    }

    /**
     * An empty url counts as the service host, because parseUri then builds the address from URL
     * itself. Hosts differing only in letter case still match, and a url without a host never
     * matches.
     */
    private boolean isServiceHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String host = Uri.parse(URL).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    @SuppressWarnings("deprecation")
    protected String parseUri(Intent intent) {
        HotelUri.Parser urip = new HotelUri.Parser(getIntent());
        String backurl = "";
        String url = "";
        if (TextUtils.isEmpty(urip.getParam("url"))) {
            long id = urip.getId();
            backurl = getBackUrl(id);
            // A fixed locale keeps the id's digits formatted the same whatever the device locale.
            Uri uri = Uri.parse(String.format(Locale.CHINA, URL, id));
            // appendQueryParameter encodes the JSON text so the whole list travels as one query
            // value.
            Uri.Builder builder = uri.buildUpon().appendQueryParameter("backurl", backurl);
            url = builder.toString();
        } else {
            url = urip.getParam("url");
        }
        return url;
    }

    @SuppressWarnings({ "rawtypes", "unchecked", "deprecation" })
    private String getBackUrl(long orderId) {
        String url = "";
        List data = new ArrayList();
        data.add(new BackUrl("返回我的房券", new HotelUri.Builder("order/detail").appendId(orderId).toString()));
        data.add(new BackUrl("回首页", new HotelUri.Builder("main").toString()));
        url = new Gson().toJson(data);
        return url;
    }

    /**
     * Holder whose text and url fields Gson writes out as the keys of each back link.
     */
    class BackUrl {
        BackUrl(String text, String url) {
            this.text = text;
            this.url = url;
        }

        private String text;
        private String url;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    protected void onPageStarted(WebView view, String url) {

    }

    protected void onPageFinished(WebView view, String url) {

    }

    /**
     * The base back handling runs first, then handleBackAction may open the main screen and
     * finishes.
     */
    public void onBackPressed() {
        super.onBackPressed();
        handleBackAction();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean click_home = false;
        // For this item id the back action runs and the event counts as handled without calling
        // the base class.
        if (item.getItemId() == 16908332) {
            handleBackAction();
            click_home = true;
        }
        return click_home || super.onOptionsItemSelected(item);
    }

    /**
     * The main screen opens only when the launching intent carries FROM_PAYRESULT under KEY_FROM.
     * A missing extra reads as -1, and the screen just finishes.
     */
    private void handleBackAction() {
        if (FROM_PAYRESULT == getIntent().getIntExtra(KEY_FROM, -1)) {
            Intent intent = new HotelUri.Builder("main").toIntent();
            startActivity(intent);
        }
        finish();
    }

}
