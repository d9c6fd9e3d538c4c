/*
 * Click handler on the result screen that sends an analytics event, opens the deal reservation
 * screen for the paid order with a "from" extra of 1, and finishes the result screen.
 */
package com.sankuai.hotel.pay;

import com.google.analytics.tracking.android.EasyTracker;
import android.content.Intent;
import android.view.View;

import com.sankuai.hotel.global.IntentBuilder;
import com.sankuai.meituan.model.dao.Branch;

final class ReserveDealClickListener implements View.OnClickListener {
    final PayResultActivity activity;

    ReserveDealClickListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EasyTracker.getTracker().sendEvent("\u8d2d\u4e70\u5b8c\u6210\u9875", "\u5728\u7ebf\u9884\u7ea6\u70b9\u51fb", "", 1L);
        // The hotel id is taken from the deal's first branch, so this click needs a loaded deal
        // with at least one branch. The order, deal and hotel ids travel as query parameters.
        Intent intent = new IntentBuilder("deal/reservation").addQueryParam("orderId", Long.valueOf(this.activity.orderId)).addQueryParam("dealId", this.activity.deal.getId()).addQueryParam("hotelId", this.activity.deal.getBranches().get(0).getPoiId()).toIntent();
        intent.putExtra("from", 1);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
