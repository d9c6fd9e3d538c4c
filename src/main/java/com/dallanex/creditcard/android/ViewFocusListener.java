/*
 * Passes a view to page.scheduleFocus whenever it gains focus, with no statistics event or
 * simulated click. Losing focus does nothing.
 */
package com.dallanex.creditcard.android;

import android.view.View;

/**
 * 输入框焦点变化监听，获得焦点时处理焦点
 */
class ViewFocusListener implements View.OnFocusChangeListener {

    final PaymentInputView page;

    ViewFocusListener(PaymentInputView page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
        	page.scheduleFocus(v);
        }
    }

}
