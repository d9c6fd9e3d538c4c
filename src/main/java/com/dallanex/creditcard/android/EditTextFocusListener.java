/*
 * On gaining focus, simulates a click when the view is in touch mode and then hands the view to
 * page.scheduleFocus.
 */
package com.dallanex.creditcard.android;

import android.view.View;
import android.widget.EditText;

/**
 * 输入框焦点变化监听，获得焦点时处理焦点
 */
class EditTextFocusListener implements View.OnFocusChangeListener {

    final PaymentInputView page;

    EditTextFocusListener(PaymentInputView page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtil.log("pull", "Focuse has changed.");
        // The view must be an EditText, since it is cast to one in touch mode.
        if (hasFocus) {
            // 触摸模式下获得焦点时模拟一次点击
            if (v.isInTouchMode()) {
                ((EditText) v).performClick();
            }
            page.scheduleFocus(v);
        }
    }

}
