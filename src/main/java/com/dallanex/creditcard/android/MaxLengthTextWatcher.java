/*
 * Trims text in an EditText to maxLength characters after each change, and tracks whether the
 * field has just become empty or non-empty.
 */
package com.dallanex.creditcard.android;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入框最大长度
 */
class MaxLengthTextWatcher implements TextWatcher {

    final PaymentInputView page;
    private int maxLength; // 最大长度
    private EditText editText; // 输入框
    /**
     * Starts true and flips only on a change between empty and non-empty text.
     */
    private boolean empty; // 用于判断是否输入为空

    public MaxLengthTextWatcher(PaymentInputView page, EditText editText, int maxLength) {
        this.page = page;
        empty = true;
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void afterTextChanged(Editable edit) {
        int len = edit.length();
        if (len > maxLength) {
            // Example: with maxLength 4 and the text 12345, delete(4, 5) leaves 1234. That edit
            // triggers this method again, which then finds nothing to trim.
            edit.delete(maxLength, len);
        }
        if (!empty && TextUtils.isEmpty(edit)) {
            empty = true;
        } else if (empty && !TextUtils.isEmpty(edit)) {
            empty = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
