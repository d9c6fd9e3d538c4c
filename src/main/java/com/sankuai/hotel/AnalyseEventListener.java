/*
 * Adds a fixed "lch" tag to every analytics property map and, when the analyzer logs an event
 * named "start", sends a launch report carrying the push token when one exists plus three fixed
 * integer fields.
 */
package com.sankuai.hotel;

import android.content.Context;

import com.meituan.android.common.analyse.MtAnalyzer;
import com.meituan.android.common.analyse.mtanalyse.EventListener;
import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;

import java.util.HashMap;
import java.util.Map;

import unnamed.PushManager;

public final class AnalyseEventListener
        implements EventListener, AnalyseInterceptor
{
    private Context context;

    public AnalyseEventListener(Context context)
    {
        this.context = context;
    }

    @Override
    public final void onEventLogged(Event event)
    {
        // Calling equals on the literal means a null event name is ignored instead of throwing.
        if (!"start".equals(event.getNm())) return;
        String pushToken = PushManager.getPushToken(context);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Without a token the "dtk" key is left out rather than stored as null.
        if (pushToken != null) {
            params.put("dtk", pushToken);
        }
        params.put("ps", Integer.valueOf(1));
        params.put("pts", Integer.valueOf(32767));
        params.put("pt", Integer.valueOf(560));
        MtAnalyzer.getInstance().launchReport(params);
        return;
    }

    @Override
    public final void process(Map<String, Object> properties) {
        properties.put("lch", "hotel");
    }
}
