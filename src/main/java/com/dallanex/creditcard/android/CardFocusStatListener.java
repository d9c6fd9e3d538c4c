/*
 * Logs every focus change of the card-number field. On gaining focus, it calls page.scheduleFocus
 * before reporting a statistics event under the PaymentInputView page name.
 */
package com.dallanex.creditcard.android;

import android.view.View;

/**
 * 添加输入卡号输入焦点变化监听事件
 * 
 * 
 */
class CardFocusStatListener implements View.OnFocusChangeListener {

    final PaymentInputView page;

    CardFocusStatListener(PaymentInputView page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtil.log("卡号输入框焦点发生变化" + hasFocus);
        if (hasFocus) {
            page.scheduleFocus(v);
            Analytics.onEvent(page.activity, ClassNameUtil.getPageName(PaymentInputView.class), "10100006", true);
        }
    }

}
