/*
 * Keeps a session id made of the device id and a timestamp and stamps it into every event's global
 * properties as msid. onEventLogged updates the shared lastActiveTime and sessionId fields,
 * renewing the id when a start event comes long after the last quit. process only reads the
 * current id.
 */
package com.sankuai.hotel;

import com.meituan.android.common.analyse.mtanalyse.EventListener;
import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;
import com.sankuai.hotel.global.AppEnvironment;

import java.util.Map;

public final class SessionIdInterceptor
        implements
            EventListener,
            AnalyseInterceptor {

    /**
     * Starts at construction time, so a start event before any quit is measured from creation.
     */
    private long lastActiveTime = System.currentTimeMillis();

    private String sessionId;

    public SessionIdInterceptor() {
        sessionId = AppEnvironment.deviceId + System.currentTimeMillis();
    }

    @Override
    public final void onEventLogged(Event event) {
        if ("quit".equals(event.getNm())) {
            lastActiveTime = System.currentTimeMillis();
        } else if ("start".equals(event.getNm())) {
            // The limit is 30 * 60 * 1000 = 1,800,000 ms: a start 31 minutes after the last quit
            // gets a new id, one 29 minutes after keeps the old one; other events change nothing.
            if (System.currentTimeMillis() - lastActiveTime > 30 * 60 * 1000) {
                lastActiveTime = System.currentTimeMillis();
                sessionId = AppEnvironment.deviceId + System.currentTimeMillis();
            }
        }
    }

    @Override
    public final void process(Map<String, Object> globalProperties) {
        globalProperties.put("msid", sessionId);
    }
}
