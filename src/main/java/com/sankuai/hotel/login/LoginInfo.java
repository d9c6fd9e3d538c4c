/*
 * Public mutable holder for a login's account, password, verification code and session token.
 */
package com.sankuai.hotel.login;

public class LoginInfo {

    public String account;

    public String password;

    public String verifyCode;

    public String sessionToken;
}
