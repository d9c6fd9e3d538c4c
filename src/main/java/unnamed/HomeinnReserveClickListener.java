/*
 * Click handler for the Homeinn reserve button: it opens the "homeinn/reserve" route with the
 * order's id and starts it from the adapter's context.
 */
package unnamed;

import android.view.View;

import com.sankuai.hotel.global.IntentBuilder;
import com.sankuai.meituan.model.dao.Order;

final class HomeinnReserveClickListener implements View.OnClickListener {
    final PaidOrderAdapter adapter;

    final Order order;

    HomeinnReserveClickListener(PaidOrderAdapter adapter, Order order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        // The id is unboxed with longValue, so the order must carry an id.
        adapter.context.startActivity((new IntentBuilder("homeinn/reserve")).addIdParam(order.getId().longValue())
                .toIntent());
    }
}
