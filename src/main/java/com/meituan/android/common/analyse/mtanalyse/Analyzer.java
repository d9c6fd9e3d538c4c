/*
 * Records analytics events in a local SQLite table and uploads them in batches. logEvent stamps
 * each event with the current time in seconds, serializes its info map to JSON, inserts it,
 * notifies the listeners and then asks each ReportStrategy whether to upload. If any strategy
 * agrees, report() starts an EventReportTask. The mIsReporting flag is set here and cleared by
 * that task, so only one upload runs at a time. The report tasks read the interceptors, serializer
 * and HTTP client through package-level fields.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.android.common.analyse.mtanalyse.dao.DaoMaster;
import com.meituan.android.common.analyse.mtanalyse.dao.DaoSession;
import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;
import com.meituan.android.common.analyse.mtanalyse.interfaces.JsonSerializer;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.HttpClient;

public class Analyzer {
  private static final String DB_NAME = "meituan_analyse.db";

  private static final String DEBUG_URL =
      "http://203.0.113.10/data/collect.json";
  private static final String URL =
      "http://api.analytics.example/data/collect.json";

  /**
   * Caps the number of events in one upload batch and sets the stored-row count at which
   * CountReportStrategy asks for an upload.
   */
  public static final int MAX_REPORT_EVENT_AMOUNT = 100;

  private final Set<EventListener> mEventListeners;
  final List<AnalyseInterceptor> mInterceptors;
  private final List<ReportStrategy> mReportStrategies;
  boolean mIsDebug;
  boolean mIsReporting;
  final JsonSerializer mJsonSerializer;
  final HttpClient mHttpClient;
  DaoSession mDaoSession;
  /**
   * Number of activities between onStart and onStop; 0 means none is running.
   */
  private int mActivitysAlive;
  /**
   * Timestamp in seconds of the last start event, sent as "st" inside the quit event.
   */
  private int mStartTime;

  public Analyzer(Context context, JsonSerializer jsonSerializer, HttpClient httpClient) {
    SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, DB_NAME, null).getWritableDatabase();
    mDaoSession = new DaoMaster(db).newSession();
    mInterceptors = new ArrayList<AnalyseInterceptor>();
    mReportStrategies = new ArrayList<ReportStrategy>();
    mEventListeners = new HashSet<EventListener>();
    mJsonSerializer = jsonSerializer;
    mHttpClient = httpClient;

    addDefaultInterceptors(context);
    addDefaultReportStrategies(context);
  }

  private void addDefaultInterceptors(Context context) {
    mInterceptors.add(new DeviceInfoInterceptor(context));
    mInterceptors.add(new AppInfoInterceptor(context));
  }

  private Event createEvent(String eventName, Map<String, Object> info) {
    Event event = new Event();
    event.setNm(eventName);
    // Stored as whole seconds in an int, since a millisecond count would not fit in an int.
    event.setTm((int) (System.currentTimeMillis() / 1000));
    if (info == null) {
      event.setVal("");
    } else {
      event.setVal(mJsonSerializer.serialize(info));
    }
    return event;
  }

  private void onEventLogged(Event event) {
    boolean reportOrNot = false;
    for (EventListener listener : mEventListeners) {
      listener.onEventLogged(event);
    }
    for (ReportStrategy strategy : mReportStrategies) {
      // The || short-circuits, so once one strategy returns true the later ones are not asked; the
      // list order decides which strategies are consulted.
      reportOrNot = reportOrNot || strategy.needReport(event, mDaoSession.getEventDao());
    }
    if (reportOrNot) {
      report();
    }
  }

  final void report() {
    // Skipping while a task is in flight stops two tasks from sending and deleting the same oldest
    // rows; the finishing task calls report() again if rows remain.
    if (mIsReporting) {
      return;
    }
    // Example: with 250 stored rows this takes 100, and the task then chains two more uploads of
    // 100 and 50 rows.
    List<Event> events = mDaoSession.getEventDao().queryBuilder()
        .limit(MAX_REPORT_EVENT_AMOUNT).list();
    if (!events.isEmpty()) {
      mIsReporting = true;
      new EventReportTask(this, events).exe();
    }
  }

  protected void addDefaultReportStrategies(Context context) {
    mReportStrategies.add(new QuitEventReportStrategy());
    mReportStrategies.add(new CountReportStrategy());
    mReportStrategies.add(new OrderEventReportStrategy());
  }

  public void addInterceptors(List<AnalyseInterceptor> interceptors) {
    mInterceptors.addAll(interceptors);
  }

  public void addReportStrategie(ReportStrategy strategy) {
    mReportStrategies.add(strategy);
  }

  public void addReportStrategies(List<ReportStrategy> strategies) {
    mReportStrategies.addAll(strategies);
  }

  public Event logEvent(String eventName, Map<String, Object> info) {
    Event event = createEvent(eventName, info);
    mDaoSession.getEventDao().insert(event);
    onEventLogged(event);
    return event;
  }

  public void onStart(Context activity) {
    if (mActivitysAlive == 0) {
      // Only the first activity to start logs "start"; its timestamp is kept for the quit event.
      mStartTime = logEvent("start", null).getTm();
    }
    ++mActivitysAlive;
  }

  public void onStop(Context activity) {
    --mActivitysAlive;
    // Quit is logged only when the count returns exactly to 0, and because QuitEventReportStrategy
    // matches "quit", it triggers an upload.
    if (mActivitysAlive == 0) {
      Map<String, Object> eventVal = new HashMap<String, Object>();
      eventVal.put("st", mStartTime);
      logEvent("quit", eventVal);
    }
  }

  public void registerEventListener(EventListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException();
    }
    mEventListeners.add(listener);
  }

  public void reportInfo(Map<String, Object> info, String type) {
    new InfoReportTask(this, info, type).exe();
  }

  public void setDebug(boolean isDebug) {
    mIsDebug = isDebug;
  }

  public void unRegisterEventListener(EventListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException();
    }
    mEventListeners.remove(listener);
  }
}
