/*
 * When pay is tapped for an unpaid order, records an analytics event built from three string
 * resources with value 1. It then opens BuyActivity with the order's deal id in the deal_id extra.
 * The order is the one captured when its row was bound.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sankuai.hotel.R;
import com.sankuai.hotel.buy.BuyActivity;
import com.sankuai.hotel.myorder.fragment.UnpaidOrderHolder;

final class PayClickListener implements View.OnClickListener {
    final UnpaidOrderAdapter adapter;
    final UnpaidOrderHolder item;

    PayClickListener(UnpaidOrderAdapter adapter, UnpaidOrderHolder unpaidOrderHolder) {
        this.adapter = adapter;
        this.item = unpaidOrderHolder;
    }

    public final void onClick(View v) {
        com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent(this.adapter.context.getString(R.string.ct_mine), this.adapter.context.getString(R.string.act_unpaid), this.adapter.context.getString(R.string.lab_pay), Long.valueOf(1L));
        Intent intent = new Intent(this.adapter.context, BuyActivity.class);
        intent.putExtra("deal_id", this.item.getDealId());
        this.adapter.context.startActivity(intent);
    }
}
