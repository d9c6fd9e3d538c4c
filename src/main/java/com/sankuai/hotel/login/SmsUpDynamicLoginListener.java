/*
 * Extends VerifyActions with one method that takes a verification code.
 */
package com.sankuai.hotel.login;

import com.sankuai.hotel.phoneverify.VerifyActions;

public interface SmsUpDynamicLoginListener extends VerifyActions {

    void submitVerifyCode(String code);
}
