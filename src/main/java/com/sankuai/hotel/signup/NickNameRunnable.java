/*
 * Runnable that, each time it runs, asks the held NickNameSignupActivity to load its captcha.
 */
package com.sankuai.hotel.signup;

final class NickNameRunnable implements Runnable {
    final NickNameSignupActivity activity;

    NickNameRunnable(NickNameSignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadCaptcha();
    }
}
