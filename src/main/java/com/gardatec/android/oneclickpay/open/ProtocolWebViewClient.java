/*
 * WebViewClient for ProtocolActivity that keeps every followed link in the same WebView. It shows
 * the activity's progress dialog when a new URL starts loading and dismisses it when a page
 * finishes.
 */
package com.gardatec.android.oneclickpay.open;

import android.net.http.SslError;
import android.text.Html;
import android.text.Spanned;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ProtocolWebViewClient extends WebViewClient {

  private ProtocolActivity activity;

  ProtocolWebViewClient(final ProtocolActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPageFinished(final WebView view, final String url) {
    super.onPageFinished(view, url);
    if (this.activity.progressDialog != null) {
      this.activity.progressDialog.dismiss();
      // This is called only when a progress dialog exists, right after dismissing it.
      ProtocolActivity.access$2600(this.activity);
    }
  }

  @Override
  public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // Cancelling the handler stops the load of any page whose certificate fails, instead of
    // proceeding.
    handler.cancel();
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    // The URL is HTML-unescaped first, so "&amp;" becomes "&", and then loaded in this view.
    // Returning true keeps navigation inside it.
    Spanned s = Html.fromHtml(url);
    view.loadUrl(s.toString());
    if (this.activity.progressDialog != null) {
      this.activity.progressDialog.show();
    }
    return true;
  }
}
