/*
 * Dialog button handler that cancels the pending JsPromptResult, so the page's prompt() returns
 * null. Because the which argument is ignored, any button wired to it cancels.
 */
package com.sankuai.hotel.web;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptCancelListener implements DialogInterface.OnClickListener {

    final MTWebChromeClient owner;
    final JsPromptResult result;

    JsPromptCancelListener(MTWebChromeClient owner, JsPromptResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    final public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
