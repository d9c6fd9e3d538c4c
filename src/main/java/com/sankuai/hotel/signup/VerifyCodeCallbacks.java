/*
 * Contract notified with the mobile number and code once the server accepts that code.
 */
package com.sankuai.hotel.signup;

public interface VerifyCodeCallbacks {

        void onCodeVerified(String mobile, String code);
    }
