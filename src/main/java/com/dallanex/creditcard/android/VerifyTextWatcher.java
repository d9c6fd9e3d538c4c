/*
 * Base holder for a code, a message and an extra string; code and message can be read back, while
 * extra can only be set.
 */
package com.dallanex.creditcard.android;

public class VerifyTextWatcher {
    private String code;
    private String message;
    private String extra;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
    
}
