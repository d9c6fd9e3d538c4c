/*
 * Base screen that hosts one WebView, sends every in-page navigation through a list of override
 * strategies and then a chain of URL interceptors, and keeps the last page URL across recreation.
 * onCreate builds these lists in a fixed order: createProcessor runs first and OsEventStrategy is
 * appended after it, so any strategy a subclass adds in createProcessor is consulted before
 * OsEventStrategy. A navigation goes from MTWebViewClient to shouldOverrideUrlLoading, which
 * either hands the URI to the first strategy that claims it or rewrites it with proProcess and
 * loads it itself. Subclasses supply the start URL through parseUri and get callbacks when a page
 * starts and finishes.
 */
package com.sankuai.hotel.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.meituan.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public abstract class BaseWebActivity extends ActionBarActivity {

    @InjectView(R.id.base_progress)
    protected ProgressBar mProgressBar;
    
    @InjectView(R.id.webview)
    protected WebView mWebView;
    
    /**
     * Last known page URL. It is set from the intent at creation, overwritten by MTWebViewClient
     * on every page start and finish, and stored in the saved state under "url".
     */
    protected String savedUrl;
    
    /**
     * Both lists are created lazily by the add methods. A null or empty list means that step is
     * skipped.
     */
    private List<OverrideEvenStrategy> overrideStrategies;
    private List<WebRequestInterceptor> interceptors;

    protected String getTitleMsg() {
        return "打开网页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Runs before initView and before the first load, so both lists are filled before any
        // navigation or subclass loadUrl reads them.
        createProcessor();
        addOverrideEventStrategy(new OsEventStrategy(this));
        initView();
        savedUrl = parseUri(getIntent());
        if (!TextUtils.isEmpty(savedUrl)) {
            loadUrl(savedUrl);
        }
        setTitle(getTitleMsg());
    }

    /**
     * Posting defers the load to the view's message queue. The null check covers the view being
     * cleared by onDestroy before the runnable runs. The base version loads the URL as given,
     * without running the interceptors.
     */
    protected void loadUrl(final String url) {
        try {
            mWebView.post(new Runnable() {
                
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.loadUrl(url);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    protected String getDefaultWebUrl() {
        return "http://i.web.example";
    }

    @Override
    protected void onDestroy() {
        mWebView = null;
        mProgressBar = null;
        super.onDestroy();
    }

    protected void initView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new MTWebChromeClient(mProgressBar));
        mWebView.setHorizontalScrollBarEnabled(false);

        mWebView.setWebViewClient(new MTWebViewClient(this));

        mWebView.setDownloadListener(new InternalDownloadListener());
    }

    /**
     * Always returns true, so the WebView never follows a link on its own. A URL that a strategy
     * claims is not loaded at all. Any other non-empty URL goes through proProcess and is loaded
     * into the same view, so a plain https link comes back with the interceptors' parameters
     * added. An empty URL is ignored.
     */
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            boolean isOverride = false;

            if (!CollectionUtils.isEmpty(overrideStrategies)) {
                for (OverrideEvenStrategy strategy : overrideStrategies) {
                    if (strategy.override(view, uri)) {
                        isOverride = true;
                        break;
                    }
                }
                if (isOverride) {
                    return true;
                }
            }

            String request = proProcess(url);
            view.loadUrl(request);
        }
        return true;
    }
    
    /**
     * Each interceptor receives the previous one's output, in the order they were added. With the
     * defaults, OsInterceptor runs before AnalyzeInterceptor.
     */
    protected String proProcess(String url) {
        if (CollectionUtils.isEmpty(interceptors)) {
            return url;
        }
        String request = url;
        for (WebRequestInterceptor interceptor : interceptors) {
            request = interceptor.process(request);
        }
        return request;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back first walks the WebView history. Only when there is no history, or the view is
        // gone, does the activity handle the key normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("url", savedUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reloads the URL saved by onSaveInstanceState, which is the last page seen and not
        // necessarily the intent's start URL.
        String url = savedInstanceState.getString("url");
        loadUrl(url);
    }



    protected abstract void onPageStarted(WebView view, String url);

    protected abstract void onPageFinished(WebView view, String url);

    protected abstract String parseUri(Intent intent);
    
    protected void createProcessor() {
        addRequestInterceptor(new OsInterceptor());
        addRequestInterceptor(new AnalyzeInterceptor(getApplicationContext()));
    }
    
    protected synchronized void addOverrideEventStrategy(OverrideEvenStrategy strategy) {
        if (overrideStrategies == null) {
            overrideStrategies = new ArrayList<OverrideEvenStrategy>();
        }
        overrideStrategies.add(strategy);
    }
    
    /**
     * Inserts at the given index so a strategy can take priority over those already added. The
     * index must lie within the current list size, or ArrayList throws.
     */
    protected synchronized void addOverrideEventStrategy(OverrideEvenStrategy strategy, int location) {
        if (overrideStrategies == null) {
            overrideStrategies = new ArrayList<OverrideEvenStrategy>();
        }
        overrideStrategies.add(location, strategy);
    }
    
    protected synchronized void addRequestInterceptor(WebRequestInterceptor interceptor) {
        if (interceptors == null) {
            interceptors = new ArrayList<WebRequestInterceptor>();
        }
        interceptors.add(interceptor);
    }
    
    /**
     * A static class holding an explicit activity reference, which forwards navigation and page
     * events to the activity's own hooks.
     */
    private static class MTWebViewClient extends WebViewClient {

        private BaseWebActivity activity;

        public MTWebViewClient(BaseWebActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            // The superclass result is replaced whenever an activity is set, and initView always
            // sets one.
            result = super.shouldOverrideUrlLoading(view, url);
            if (activity != null) {
                result = activity.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (activity != null) {
                activity.savedUrl = url;
                if (activity.mProgressBar != null) {
                    // This class only ever makes the bar visible; nothing here hides it.
                    activity.mProgressBar.setVisibility(View.VISIBLE);
                }
                activity.onPageStarted(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (activity != null) {
                activity.savedUrl = url;
                activity.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            /* 证书错误时不继续加载 */
            sslErrorHandler.cancel();
        }
    }

    private class InternalDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Any download link is handed to the system as a view intent instead of being fetched
            // inside the WebView.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
