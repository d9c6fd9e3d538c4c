package com.sankuai.hotel.signup;

import com.sankuai.hotel.phoneverify.VerifyActions;

/**
 * 发送手机验证
 */
public interface SmsUpCallbacks extends VerifyActions{

    /**
     * 申请到验证码
     */
    void showVerifyCode(String phone);
}
