/*
 * Opens OrderCommentActivity for an order when its comment button is tapped, passing the order id
 * as "orderId" with request code 101, so the hosting activity receives the result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sankuai.hotel.myorder.OrderCommentActivity;
import com.sankuai.meituan.model.dao.Order;

final class OrderCommentClickListener implements View.OnClickListener {
    final PaidOrderAdapter adapter;

    final Order order;

    OrderCommentClickListener(PaidOrderAdapter adapter, Order order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's context is cast to Activity to start for a result, so the adapter must be
        // created with an Activity.
        Intent intent = new Intent(adapter.context, OrderCommentActivity.class);
        intent.putExtra("orderId", order.getId());
        ((Activity) adapter.context).startActivityForResult(intent, 101);
    }
}
