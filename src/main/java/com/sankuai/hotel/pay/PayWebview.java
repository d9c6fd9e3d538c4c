/*
 * Shows a payment web page loaded from the "url" extra and leaves for the pay/result page for the
 * order. It does that when a page starts loading whose URL contains one of two return paths, or
 * when the user taps the done menu item.
 */
package com.sankuai.hotel.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.sankuai.hotel.R;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.web.BaseWebActivity;

public class PayWebview extends BaseWebActivity
{
    /**
     * Stays -1 when the launching intent has no "orderId" extra.
     */
    private long orderId;
    private String title;
    
    private void openPayResult()
    {
        startActivity(new HotelUri.Builder("pay/result").appendId(orderId)
                .appendParam("title", (Object) title)
                .toIntent());
        // Finishing here makes isFinishing true, which the onPageStarted check relies on.
        finish();
    }
    
    @Override
    protected final String getTitleMsg()
    {
        return "支付";
    }
    
    @Override
    protected final String parseUri(Intent intent)
    {
        return intent.getStringExtra("url");
    }
    
    @Override
    protected final void onPageStarted(WebView webView, String url)
    {
        // The isFinishing check stops a second result page from opening if more page loads arrive
        // after openPayResult has already run.
        if (!isFinishing() && (url.contains("order/return/alipaywap") || url.contains("order/return/tenpaywap")))
        {
            openPayResult();
        }
    }
    
    @Override
    protected final void onPageFinished(WebView webView, String url)
    {
    }
    
    protected final void onLoadError()
    {
    }
    
    @SuppressLint({ "SetJavaScriptEnabled" })
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHomeAsUpEnable(true);
        Intent intent = getIntent();
        orderId = intent.getLongExtra("orderId", -1L);
        title = intent.getStringExtra("title");
    }
    
    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.add(R.string.menu_done)
                .setIcon(R.drawable.ic_global_verify)
                .setShowAsActionFlags(2);
        return super.onCreateOptionsMenu(menu);
    }
    
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The item is added without an id, so it is recognised by comparing its title with the
        // same string resource.
        if (item.getTitle()
                .equals(getString(R.string.menu_done)))
        {
            openPayResult();
        }
        return super.onOptionsItemSelected(item);
    }
}
