/*
 * Receives the get-code button's label and enabled state from CodeCountDownTimer.
 */
package com.sankuai.hotel.login;

public interface CountdownView {

    void setButtonTextRes(int resId);

    void setButtonText(String text);

    void setButtonEnabled(boolean enabled);
}
