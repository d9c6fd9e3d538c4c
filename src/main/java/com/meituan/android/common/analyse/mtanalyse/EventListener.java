/*
 * Callback told about each event right after it is stored and before the report strategies run.
 */
package com.meituan.android.common.analyse.mtanalyse;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;

public interface EventListener {
  public void onEventLogged(Event event);
}
