/*
 * Process-wide wrapper around one Analyzer built by the factory passed to init. init must run
 * before getInstance is used, because every instance method forwards straight to that analyzer.
 */
package com.meituan.android.common.analyse;

import android.content.Context;

import com.meituan.android.common.analyse.mtanalyse.Analyzer;
import com.meituan.android.common.analyse.mtanalyse.AnalyzerFactory;

import java.util.Map;

/**
 * App-wide entry to the analyzer that the factory given to init builds.
 */
public class MtAnalyzer {
    /**
     * Written by init and read by getInstance, both synchronized on the class.
     */
    private static MtAnalyzer sInstance;

    private final Analyzer mAnalyzer;

    private MtAnalyzer(Analyzer analyzer) {
        mAnalyzer = analyzer;
    }

    public static synchronized void init(Context context, AnalyzerFactory factory) {
        // Each init replaces the instance; the factory gets the application context, so the
        // analyzer does not keep an activity alive.
        sInstance = new MtAnalyzer(factory.getAnalyzer(context.getApplicationContext()));
    }

    public static synchronized MtAnalyzer getInstance() {
        // Null until init has run.
        return sInstance;
    }

    public void logEvent(String eventName, Map<String, Object> info) {
        mAnalyzer.logEvent(eventName, info);
    }

    public void onStart(Context activity) {
        mAnalyzer.onStart(activity);
    }

    public void onStop(Context activity) {
        mAnalyzer.onStop(activity);
    }

    /**
     * Sends the launch information at once, apart from the stored events.
     */
    public void launchReport(Map<String, Object> info) {
        // The info goes out as a "launch" report rather than through logEvent.
        mAnalyzer.reportInfo(info, "launch");
    }
}
