/*
 * Deferred load of a URL into the activity's WebView. The WebView is checked when the task runs,
 * so if it is null by then the load is skipped.
 */
package com.sankuai.hotel.web;

final class LoadUrlRunnable implements Runnable {

    final BaseWebActivity activity;
    final String url;

    LoadUrlRunnable(BaseWebActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    final public void run() {
        if (activity.mWebView != null) {
            activity.mWebView.loadUrl(url);
        }
    }
}
