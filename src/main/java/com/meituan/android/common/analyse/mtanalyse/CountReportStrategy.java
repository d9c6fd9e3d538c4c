/*
 * Asks for an upload when the event table holds at least Analyzer.MAX_REPORT_EVENT_AMOUNT rows,
 * counted after the new event was inserted; for example, the 100th stored event triggers it.
 */
package com.meituan.android.common.analyse.mtanalyse;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.dao.EventDao;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;

public class CountReportStrategy implements ReportStrategy {
  @Override
  public boolean needReport(Event event, EventDao dao) {
    return dao.count() >= Analyzer.MAX_REPORT_EVENT_AMOUNT;
  }
}
