/*
 * Handles the confirm button of the expired-booking dialog. It dismisses the dialog, then drops
 * the row at the captured position and refreshes, the same way the cancel path does.
 */
package unnamed;

import android.view.View;

import com.sankuai.hotel.myorder.OrderListActivity;

final class ExpiredConfirmListener implements View.OnClickListener {
    final UnpaidBookingAdapter adapter;
    final int position;

    ExpiredConfirmListener(UnpaidBookingAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    public final void onClick(View v) {
        // Dismissing instead of cancelling keeps ExpiredCancelListener from firing and removing a
        // second row.
        DialogUtils.dismissDialog(adapter.expiredDialog);
        adapter.mData.remove(position);
        adapter.notifyDataSetChanged();
        if (adapter.context instanceof OrderListActivity) {
            ((OrderListActivity) adapter.context).updateTabCount(1, adapter.mData.size());
        }
    }
}
