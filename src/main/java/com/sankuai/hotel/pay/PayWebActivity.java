/*
 * Shows a payment web page, loaded from the "url" extra, and hands control back to the payment
 * result screen. The order id and title come from the launching intent. When the user taps the
 * done item, or a page starts loading whose URL contains an Alipay or Tenpay WAP return path, it
 * opens "pay/result" with that id and title and finishes.
 */
package com.sankuai.hotel.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.sankuai.hotel.R;
import com.sankuai.hotel.global.IntentBuilder;
import com.sankuai.hotel.web.BaseWebActivity;

public class PayWebActivity extends BaseWebActivity {
    /**
     * Holds -1 when the launching intent has no "id" extra.
     */
    private long orderId;
    private String title;

    private void returnToResult() {
        startActivity(new IntentBuilder("pay/result").addIdParam(this.orderId).addQueryParam("title", this.title).toIntent());
        finish();
    }

    @Override
    protected void createProcessor() {
    }

    @Override
    protected String getTitleMsg() {
        return "支付";
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHomeAsUpEnable(true);
        Intent intent = getIntent();
        this.orderId = intent.getLongExtra("id", -1L);
        this.title = intent.getStringExtra("title");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Flag 2 is SHOW_AS_ACTION_ALWAYS, so the done item always appears in the action bar.
        menu.add(R.string.menu_done).setIcon(R.drawable.ic_global_verify).setShowAsActionFlags(2);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The item is matched by its title text because it was added without an explicit id.
        if (menuItem.getTitle().equals(getString(R.string.menu_done))) {
            returnToResult();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPageFinished(WebView webView, String str) {
    }

    @Override
    protected void onPageStarted(WebView webView, String str) {
        // The isFinishing check keeps a second result screen from opening if a return page starts
        // loading after returnToResult has already run.
        if (!isFinishing() && (str.contains("order/return/alipaywap") || str.contains("order/return/tenpaywap"))) {
            returnToResult();
        }
    }

    @Override
    protected String parseUri(Intent intent) {
        return intent.getStringExtra("url");
    }
}
