/*
 * Minus-button handler: when the view allows a decrease, it writes count minus one into the text
 * field only, and leaves view.count itself unchanged.
 */
package com.sankuai.hotel.buy;

import android.view.View;

final class DecrementClickListener implements View.OnClickListener {
    final GoodsNumCountView view;

    DecrementClickListener(GoodsNumCountView view) {
        this.view = view;
    }

    public final void onClick(View clicked) {
        if (this.view.canDecrease()) {
            this.view.quantityText.setText(String.valueOf(-1 + this.view.count));
        }
    }
}
