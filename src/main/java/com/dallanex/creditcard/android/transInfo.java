/*
 * Pairs a success flag with a message; both fields are public, so they can be set directly as well
 * as through the setters.
 */
package com.dallanex.creditcard.android;

public class transInfo {
    public boolean success;
    public String  message;

    public void setMessage(String msg) {
        message = msg;
    }

    public void setSuccess(boolean suc) {
        success = suc;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
