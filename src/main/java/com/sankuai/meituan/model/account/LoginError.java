/*
 * Holds a failed login's details as a plain mutable bean whose getters and setters read and write
 * four fields without checks or conversion.
 */
package com.sankuai.meituan.model.account;

public class LoginError {
    /**
     * Package-private fields can be set directly within this package, bypassing setters; unset,
     * code reads 0 and the strings read null.
     */
    int code;
    String info;
    String message;
    String httpCode;

    public int getCode() {
        return code;
    }

    public String getHttpCode() {
        return httpCode;
    }

    public String getInfo() {
        return info;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
