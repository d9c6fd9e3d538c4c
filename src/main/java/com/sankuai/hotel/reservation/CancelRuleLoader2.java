package com.sankuai.hotel.reservation;

import java.io.IOException;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.meituan.model.datarequest.reservation.CancelRule;
import com.sankuai.meituan.model.datarequest.reservation.CancelRuleRequest;
import com.sankuai.model.Request;

final class CancelRuleLoader2 extends ExceptionCapturingLoader {
    final CancelRuleCallbacks outer;

    CancelRuleLoader2(CancelRuleCallbacks cancelRuleCallbacks, Context context) {
        super(context);
        this.outer = cancelRuleCallbacks;
    }

    @Override
    protected final Object loadData() throws IOException {
        // Always fetches from the network, never a cached copy. The ids are read from the
        // fragment's reservation result when the load runs, not when the loader is built.
        return new CancelRuleRequest(this.outer.fragment.result.getPoiId(), -1L, this.outer.fragment.result.getDealId()).execute(Request.Origin.NET);
    }
}
