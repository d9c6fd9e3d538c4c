/*
 * When the expired-booking dialog is cancelled, removes the row at the captured position from the
 * adapter's data and refreshes the list. Inside OrderListActivity it also passes the new size to
 * updateTabCount with index 1.
 */
package unnamed;

import android.content.DialogInterface;

import com.sankuai.hotel.myorder.OrderListActivity;

final class ExpiredCancelListener implements DialogInterface.OnCancelListener {
    final UnpaidBookingAdapter adapter;
    final int position;

    ExpiredCancelListener(UnpaidBookingAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    public final void onCancel(DialogInterface dialog) {
        adapter.mData.remove(position);
        adapter.notifyDataSetChanged();
        if (adapter.context instanceof OrderListActivity) {
            ((OrderListActivity) adapter.context).updateTabCount(1, adapter.mData.size());
        }
    }
}
