/*
 * Opens BuyActivity for the order shown in the detail fragment, passing that order's deal id as
 * the "deal_id" extra.
 */
package com.sankuai.hotel.myorder.fragment;

import android.content.Intent;
import android.view.View;

import com.sankuai.hotel.buy.BuyActivity;

final class BuyClickListener implements View.OnClickListener {

    final OrderDetailFragment fragment;

    BuyClickListener(final OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent(fragment.getActivity(), BuyActivity.class);
        intent.putExtra("deal_id", fragment.order.getDid());
        // Both getActivity calls assume the fragment is still attached to its activity.
        fragment.getActivity().startActivity(intent);
    }
}
