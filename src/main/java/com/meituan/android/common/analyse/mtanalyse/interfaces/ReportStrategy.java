/*
 * Decides, from an event and the event DAO, whether a report is needed.
 */
package com.meituan.android.common.analyse.mtanalyse.interfaces;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.dao.EventDao;

public interface ReportStrategy {
    boolean needReport(Event event, EventDao eventDao);
}
