package com.sankuai.hotel.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.groupon.DealDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job: a marketing page opens in the app, carries the app's parameters and hands app links on. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    private static MarketingWebActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).putExtra("title", "周末特惠");
        assertEquals(MarketingWebActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        MarketingWebActivity activity = Robolectric.buildActivity(MarketingWebActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void opensTheLinkedPageWithTheAppsParameters() {
        MarketingWebActivity activity = open("ihotel://hotel.example/web?url=http://m.shop.example/promo?id=3");
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        Uri loaded = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals("m.shop.example", loaded.getHost());
        assertEquals("3", loaded.getQueryParameter("id"));
        assertEquals("android", loaded.getQueryParameter("f"));
        assertEquals("hotel", loaded.getQueryParameter("appname"));
        assertEquals("AhotelBhotel", loaded.getQueryParameter("utm_campaign"));
        assertEquals("周末特惠", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void linksInThePageOpenAppScreensOrLoadWithTheParameters() {
        MarketingWebActivity activity = open("ihotel://hotel.example/web?url=http://m.shop.example/promo");
        WebView webView = (WebView) activity.findViewById(R.id.webview);

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "ihotel://hotel.example/deal?id=7"));
        Intent deal = shadowOf(activity).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(),
                activity.getPackageManager().resolveActivity(deal, 0).activityInfo.name);

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:4006605335"));
        assertEquals("tel:4006605335", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://m.shop.example/next");
        assertEquals("android", Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter("f"));
    }
}
