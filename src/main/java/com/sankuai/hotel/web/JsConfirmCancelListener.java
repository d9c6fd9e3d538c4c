package com.sankuai.hotel.web;

import android.view.View;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements View.OnClickListener {

    final ProgressChromeClient owner;
    final JsResult result;

    JsConfirmCancelListener(ProgressChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    final public void onClick(View v) {
        result.cancel();
    }
}
