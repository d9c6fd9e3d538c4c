/*
 * Reacts to the order lists delivered by the CodeOrdersAsyncTask base class on behalf of
 * MineFragment. Once both lists arrive, it writes the coupon count into the fragment's
 * coupon_count view and sets that view's notify icon. It then pushes an expiring-order count back
 * to the fragment through setExpiringCount. The fragment is held for the task's whole lifetime and
 * is touched only from the onOrderGot callback.
 */
package com.sankuai.hotel.mine;

import android.content.Context;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.CodeOrdersAsyncTask;
import com.sankuai.hotel.notification.pull.sensor.CouponExpiredUtils;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.model.hotel.dao.BookingOrder;

import java.util.List;

import unnamed.SettingsPrefs;

final class CouponOrdersTask extends CodeOrdersAsyncTask {

    final MineFragment fragment;

    CouponOrdersTask(MineFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final void onOrderGot(List<Order> orders, List<BookingOrder> bookingOrders) {
        super.onOrderGot(orders, bookingOrders);
        // Both lists must be non-null; if either is missing nothing on the fragment changes, not
        // even the expiring count.
        if (orders != null && bookingOrders != null) {
            // The view is updated only while the fragment still has one.
            if (fragment.getView() != null) {
                ((TextView) fragment.getView().findViewById(R.id.coupon_count))
                        .setText(String.valueOf(getCouponCount(orders, bookingOrders)));
                // The icon at the right of the count follows the pay-success-notify setting, and
                // drawable id 0 in every slot clears it.
                if (SettingsPrefs.getInstance(fragment.getActivity()).isPaySuccessNotify()) {
                    ((TextView) fragment.getView().findViewById(R.id.coupon_count))
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_notify_expire, 0);
                } else {
                    ((TextView) fragment.getView().findViewById(R.id.coupon_count))
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            // When MineFragment.loggedOut is set, the expiring count is forced to 0 whatever the
            // orders hold; the count is set even if the view was gone.
            int count = MineFragment.loggedOut ? 0 : CouponExpiredUtils.getToExpireOrderCount(orders);
            fragment.setExpiringCount(count);
        }
    }
}
