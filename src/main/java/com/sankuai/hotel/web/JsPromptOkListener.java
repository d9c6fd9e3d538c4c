/*
 * Dialog button handler that answers a JavaScript prompt with the EditText's text. The text is
 * read when the button is clicked, not when the listener is built, so it holds whatever the user
 * typed.
 */
package com.sankuai.hotel.web;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

final class JsPromptOkListener implements DialogInterface.OnClickListener {

    final MTWebChromeClient owner;
    final JsPromptResult result;
    final EditText editText;

    JsPromptOkListener(MTWebChromeClient owner, JsPromptResult result, EditText editText) {
        this.owner = owner;
        this.result = result;
        this.editText = editText;
    }

    @Override
    final public void onClick(DialogInterface dialog, int which) {
        result.confirm(editText.getText().toString());
    }
}
