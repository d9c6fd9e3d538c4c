/*
 * An HttpResponseException that also carries a type string, kept as given and returned by getType,
 * alongside the status code and message.
 */
package com.sankuai.meituan.model.account;

import org.apache.http.client.HttpResponseException;

public class LoginErrorException extends HttpResponseException {

    private static final long serialVersionUID = 1L;
    
    private String type;
    
    public LoginErrorException(int statusCode, String type, String s) {
        super(statusCode, s);
        this.type = type;
    }

    public String getType(){
        return type;
    }
}
