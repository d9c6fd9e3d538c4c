/*
 * Click handler that closes the ProtocolActivity by calling finish on it, whichever view was
 * clicked.
 */
package com.gardatec.android.oneclickpay.open;

import android.view.View;

final class ProtocolCloseListener implements View.OnClickListener {

  private ProtocolActivity activity;

  ProtocolCloseListener(final ProtocolActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    this.activity.finish();
  }
}
