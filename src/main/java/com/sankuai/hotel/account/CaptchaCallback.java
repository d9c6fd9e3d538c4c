package com.sankuai.hotel.account;

/**
 * Receives non-empty captcha text from CaptchaFragment just before it closes.
 */
public interface CaptchaCallback {
    /**
     * 输入验证码回调
     *
     * @param captcha 验证码
     */
    void onCaptchaInput(String captcha);
}
