/*
 * Report strategy that decides for each event whether it is reported, using only the event name.
 */
package com.sankuai.hotel;

import android.text.TextUtils;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.dao.EventDao;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;

final class ReportFilterStrategy implements ReportStrategy {

    final MtAnalyzerFactory config;

    private ReportFilterStrategy(MtAnalyzerFactory config) {
        this.config = config;
    }

    ReportFilterStrategy(MtAnalyzerFactory config, byte unused) {
        this(config);
    }

    @Override
    public final boolean needReport(final Event event, final EventDao eventDao) {
        // A null event, or one whose name is null or empty, is never reported.
        if (event == null || TextUtils.isEmpty(event.getNm())) {
            return false;
        } else {
            String eventName = event.getNm();
            // Matching is exact and case-sensitive: only selectcity, order and pay return true, so
            // "Order" or "payment" return false; eventDao is not consulted.
            return "selectcity".equals(eventName)
                    || "order".equals(eventName) || "pay".equals(eventName);
        }
    }
}
