/*
 * Uploads one batch of stored events under the type "stat"; on success it deletes them and starts
 * the next batch if more rows were waiting.
 */
package com.meituan.android.common.analyse.mtanalyse;

import com.meituan.android.common.analyse.mtanalyse.bean.EventWrapper;
import com.meituan.android.common.analyse.mtanalyse.dao.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class EventReportTask extends ReportTask {
  final Analyzer analyzer;
  private final List<Event> events;
  private final long size;

  public EventReportTask(Analyzer analyzer, List<Event> events) {
    super(analyzer, "stat");
    this.analyzer = analyzer;
    this.events = events;
    // Total row count when the task is created; after the batch is deleted, comparing it with the
    // batch size shows whether more rows remain.
    size = analyzer.mDaoSession.getEventDao().count();
  }

  @Override
  protected Map<String, Object> getContent() {
    Map<String, Object> content = super.getContent();
    List<EventWrapper> eventWrappers = new ArrayList<EventWrapper>();
    if (events != null) {
      for (Event event : events) {
        eventWrappers.add(new EventWrapper(event));
      }
    }
    content.put("evs", eventWrappers);
    return content;
  }

  @Override
  protected void onPostExecute(Boolean result) {
    // Cleared before the chained report() call, because report() would otherwise return at once;
    // on failure the rows stay stored until a later trigger.
    analyzer.mIsReporting = false;
    if (result) {
      analyzer.mDaoSession.getEventDao().deleteInTx(events);
      if (events.size() < size) {
        analyzer.report();
      }
    }
  }
}
