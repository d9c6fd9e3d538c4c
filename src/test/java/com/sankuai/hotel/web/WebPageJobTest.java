package com.sankuai.hotel.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.meituan.adview.AdView;
import com.meituan.adview.AdvertJobTest;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.groupon.DealDetailActivity;
import com.sankuai.hotel.search.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the hotel list's advert opens its marketing page in the app, which carries the app's parameters and hands app links on. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    /** The page of the hotel list's advert 周末特惠, opened by tapping it. */
    private static MarketingWebActivity open() {
        AdView header = AdvertJobTest.listHeader(Ui.start("北京"));
        View advert = header.findViewWithTag(header.getAdvert(0));
        advert.performClick();
        MarketingWebActivity page = Ui.next((Activity) header.getContext());
        Ui.waitFor(() -> shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        return page;
    }

    @Test
    public void opensTheLinkedPageWithTheAppsParameters() {
        MarketingWebActivity activity = open();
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
        MarketingWebActivity activity = open();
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

    @Test
    public void aSearchLinkInThePageOpensItsResults() {
        MarketingWebActivity activity = open();
        WebView webView = (WebView) activity.findViewById(R.id.webview);

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "ihotel://hotel.example/search/hotel/result?q=中关村");
        SearchResultActivity results = Ui.next(activity);
        Ui.waitFor(() -> "中关村（9）".equals(results.getTitle().toString()));
    }

    @Test
    public void anOldSiteLinkWithoutAPathLoadsInThePage() {
        MarketingWebActivity activity = open();
        WebView webView = (WebView) activity.findViewById(R.id.webview);

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "imeituan://www.shop.example"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().startsWith("imeituan://www.shop.example"));
    }
}
