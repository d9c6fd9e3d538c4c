/*
 * Validates each edit to the quantity field. Accepted text updates view.count and notifies the
 * listener, while rejected text is rewritten back to the old count.
 */
package com.sankuai.hotel.buy;

import android.text.Editable;
import android.text.TextWatcher;

final class QuantityTextWatcher implements TextWatcher {

    final GoodsNumCountView view;

    QuantityTextWatcher(GoodsNumCountView view) {
        this.view = view;
    }

    public final void afterTextChanged(Editable editable) {
        // Clearing the field sets the count to 0 and notifies the listener without rewriting the
        // text, so the user can type a fresh number.
        if (!this.view.isEmptyInput(editable)) {
            boolean parsed = true;
            int quantity;
            try {
                // Non-numeric text, or a number outside int range, fails to parse and is treated
                // as invalid.
                quantity = Integer.valueOf(editable.toString()).intValue();
            } catch (Exception e) {
                quantity = 0;
                parsed = false;
            }

            // Validity is judged on the change rather than the new value: with count 3 and text
            // "5", delta is 2.
            int delta = quantity - this.view.count;
            // The setText in the rejection branch re-enters this watcher with the old count as the
            // text.
            if (parsed && this.view.isValidCount(delta)) {
                this.view.count = quantity;
                if (this.view.listener != null) {
                    this.view.listener.onQuantityChanged(this.view.count);
                }
            } else {
                // 输入无效时恢复原数量
                this.view.quantityText.setText(String.valueOf(this.view.count));
            }
        } else {
            this.view.count = 0;
            if (this.view.listener != null) {
                this.view.listener.onQuantityChanged(this.view.count);
            }

        }

        // The text is read again because it may just have been rewritten, and the cursor is put
        // back at its end.
        editable = this.view.quantityText.getText();
        if (editable != null) {
            this.view.quantityText.setSelection(editable.length());
        }
        this.view.refreshState();
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // empty block
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // empty block
    }
}
