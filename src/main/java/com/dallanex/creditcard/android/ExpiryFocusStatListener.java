/*
 * On gaining focus, reports a statistics event under the PaymentInputView page name and then
 * passes the view to page.scheduleFocus. Losing focus is ignored.
 */
package com.dallanex.creditcard.android;

import android.view.View;

/**
 * 输入框焦点变化监听，获得焦点时上报统计事件并处理焦点
 */
class ExpiryFocusStatListener implements View.OnFocusChangeListener {

    /**
     * Source of the activity and scheduleFocus.
     */
    final PaymentInputView page;

    ExpiryFocusStatListener(PaymentInputView page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
        	Analytics.onEvent(page.activity, ClassNameUtil.getPageName(PaymentInputView.class), "10100010", true);
            page.scheduleFocus(v);
        }
    }


}
