/*
 * Opens the deal page for the order shown in the detail fragment. The intent is built from the
 * "deal" path, with the order's deal id added as its id parameter.
 */
package com.sankuai.hotel.myorder.fragment;

import android.content.Intent;
import android.view.View;

import com.sankuai.hotel.global.IntentBuilder;

final class OpenDealClickListener implements View.OnClickListener {

    final OrderDetailFragment fragment;

    OpenDealClickListener(final OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        final Intent intent = new IntentBuilder("deal").addIdParam(fragment.order.getDid()).toIntent();
        fragment.startActivity(intent);
    }
}
