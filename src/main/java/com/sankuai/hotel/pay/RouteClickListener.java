/*
 * Click handler that shows where the deal can be used. With exactly one branch it opens a map at
 * that branch, with several it opens a branch list, and with no deal or no branches it opens
 * nothing. An analytics event is sent on every click.
 */
package com.sankuai.hotel.pay;

import com.google.analytics.tracking.android.EasyTracker;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sankuai.hotel.map.route.PoiMapActivity;
import com.sankuai.meituan.model.dao.Branch;

import java.util.List;

final class RouteClickListener implements View.OnClickListener {
    final PayResultActivity activity;

    RouteClickListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        double d;
        if (this.activity.deal != null) {
            List<Branch> list = this.activity.deal.getBranches();
            if (list != null && list.size() == 1) {
                Intent intent = new Intent(this.activity, PoiMapActivity.class);
                Branch branch = list.get(0);
                String lat = branch.getLat();
                String lng = branch.getLng();
                // An empty or null coordinate string becomes 0.0 instead of being parsed.
                intent.putExtra("lat", TextUtils.isEmpty(lat) ? 0.0d : Double.valueOf(lat).doubleValue());
                if (TextUtils.isEmpty(lng)) {
                    d = 0.0d;
                } else {
                    d = Double.valueOf(lng).doubleValue();
                }
                intent.putExtra("lng", d);
                intent.putExtra("name", branch.getName());
                this.activity.startActivity(intent);
            } else if (list != null && list.size() > 1) {
                // The branches are passed as JSON from the activity's Gson, together with their
                // count.
                this.activity.toBranchList(this.activity.gson.toJson(list), list.size());
            }
        }
        // This runs after both branches of the check, so the event is recorded even when no screen
        // was opened.
        EasyTracker.getTracker().sendEvent("\u8d2d\u4e70\u5b8c\u6210\u9875", "\u67e5\u8def\u7ebf\u70b9\u51fb", "", 1L);
    }
}
