/*
 * Stops the ProtocolActivity's WebView from loading when a dialog this listener is attached to is
 * cancelled, such as by the back key.
 */
package com.gardatec.android.oneclickpay.open;

import android.content.DialogInterface;

final class ProtocolCancelListener implements DialogInterface.OnCancelListener {

  private ProtocolActivity activity;

  ProtocolCancelListener(final ProtocolActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    this.activity.webView.stopLoading();
  }
}
