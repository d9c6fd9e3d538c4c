/*
 * Actions a verification screen exposes: request a code, send the SMS and start checking.
 */
package com.sankuai.hotel.phoneverify;

public interface SmsUpVerifyCallbacks {
    void getCode(String newPhone,String oldPhone,boolean confirm);

    void sendSms();

    void check();
}
