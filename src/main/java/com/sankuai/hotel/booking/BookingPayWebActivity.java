/*
 * Hosts the payment web page whose address comes from the intent's "url" extra, for the order in
 * its "id" extra. When a page starts loading a URL that contains one of three return paths, or the
 * user taps the done menu item, it opens the pay result screen for that order and finishes.
 */
package com.sankuai.hotel.booking;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.sankuai.hotel.R;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.web.BaseWebActivity;

public class BookingPayWebActivity extends BaseWebActivity {
    private long mOrderId;

    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHomeAsUpEnable(true);
        // The id is -1 when the intent has none.
        mOrderId = getIntent().getLongExtra("id", -1L);
    }

    protected String getTitleMsg() {
        return "支付";
    }

    protected String parseUri(Intent intent) {
        return intent.getStringExtra("url");
    }

    protected void onPageStarted(WebView view, String url) {
        // The isFinishing check keeps a later matching redirect from starting the result screen a
        // second time.
        if (!isFinishing() && (url.contains("order/return/alipaywap") || url.contains("order/return/tenpaywap") || url.contains("user/zl/pay")))
            startPayResultActivity();
    }

    protected void onPageFinished(WebView webview, String s) {

    }

    protected void createProcessor() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.menu_done).setIcon(R.drawable.ic_global_verify)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is matched by its title because it was added without an id.
        if (item.getTitle().equals(getString(R.string.menu_done)))
            startPayResultActivity();
        return super.onOptionsItemSelected(item);
    }

    private void startPayResultActivity() {
        startActivity(new HotelUri.Builder("booking/order/pay/result").appendId(mOrderId).toIntent());
        finish();
    }

}
