/*
 * Opens the "deal/reservation" route for one order, passing the order, deal and hotel ids as query
 * parameters and starting it from the adapter's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sankuai.hotel.global.IntentBuilder;
import com.sankuai.meituan.model.dao.Branch;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dao.Order;

final class ReservationClickListener implements View.OnClickListener {
    final PaidOrderAdapter adapter;
    final Order order;
    final Deal deal;

    ReservationClickListener(PaidOrderAdapter adapter, Order order, Deal deal) {
        this.adapter = adapter;
        this.order = order;
        this.deal = deal;
    }

    @Override
    public final void onClick(View view) {
        // The hotel id is the POI id of the deal's first branch, so the deal must list at least
        // one branch.
        Intent intent = (new IntentBuilder("deal/reservation")).addQueryParam("orderId", order.getId())
                .addQueryParam("dealId", deal.getId())
                .addQueryParam("hotelId", deal.getBranches().get(0).getPoiId()).toIntent();
        adapter.context.startActivity(intent);
    }
}
