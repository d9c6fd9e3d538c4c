/*
 * Android Handler that passes each message it receives back to its AsyncResponseHandler's
 * dispatchMessage. The callbacks therefore run on the thread whose Looper this Handler was created
 * on.
 */
package com.dallanex.creditcard.android;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    /*package*/final AsyncResponseHandler responseHandler;

    MessageHandler(AsyncResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        responseHandler.dispatchMessage(msg);
    }
}
