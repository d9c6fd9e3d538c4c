/*
 * Plus-button handler: when the view allows an increase, it writes count plus one into the text
 * field only, and leaves view.count itself unchanged.
 */
package com.sankuai.hotel.buy;

import android.view.View;

final class IncrementClickListener implements View.OnClickListener {
    final GoodsNumCountView view;

    IncrementClickListener(GoodsNumCountView view) {
        this.view = view;
    }

    public final void onClick(View clicked) {
        if (this.view.canIncrease()) {
            this.view.quantityText.setText(String.valueOf(1 + this.view.count));
        }
    }
}
