/*
 * View click handler for a JavaScript confirm dialog's OK button; it confirms the pending
 * JsResult, so the page's confirm() returns true.
 */
package com.sankuai.hotel.web;

import android.view.View;
import android.webkit.JsResult;

final class JsConfirmOkListener implements View.OnClickListener {

    final MTWebChromeClient owner;
    final JsResult result;

    JsConfirmOkListener(MTWebChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    final public void onClick(View v) {
        result.confirm();
    }
}
