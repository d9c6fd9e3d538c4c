/*
 * Opens DealAboutActivity from the fragment, passing the current order's deal object as the "deal"
 * extra.
 */
package com.sankuai.hotel.myorder.fragment;

import android.content.Intent;
import android.view.View;

import com.sankuai.hotel.groupon.DealAboutActivity;

final class DealAboutClickListener implements View.OnClickListener {

    final OrderDetailFragment fragment;

    DealAboutClickListener(final OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        final Intent intent = new Intent(fragment.getActivity(), DealAboutActivity.class);
        intent.putExtra("deal", fragment.order.getDeal());
        // fragment.order must already be loaded, or the getDeal call above fails on null.
        fragment.startActivity(intent);
    }
}
