package com.sankuai.hotel.reservation;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.meituan.model.datarequest.reservation.CancelRule;
import com.sankuai.meituan.model.datarequest.reservation.CancelRuleRequest;
import com.sankuai.model.Request$Origin;

final class CancelRuleLoader2 extends ExceptionCapturingLoader {
    final CancelRuleCallbacks outer;

    CancelRuleLoader2(CancelRuleCallbacks cancelRuleCallbacks, Context context) {
        super(context);
        this.outer = cancelRuleCallbacks;
    }

    @Override
    protected final Object loadData() {
        // Always fetches from the network, never a cached copy. The ids are read from the
        // fragment's gallery layout when the load runs, not when the loader is built.
        return (CancelRule) new CancelRuleRequest(this.outer.fragment.galleryLayout.getDealId(), this.outer.fragment.galleryLayout.getPoiId(), this.outer.fragment.galleryLayout.getRoomType()).execute(Request$Origin.NET);
    }
}
