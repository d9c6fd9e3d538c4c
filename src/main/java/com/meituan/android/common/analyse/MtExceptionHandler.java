/*
 * Puts a crash recorder in front of the thread default handler. registerExceptionHandler reads the
 * current default, wraps it and installs the wrapper, so the handler that was there before still
 * gets every crash. Each crash is recorded through the MtAnalyzer singleton.
 */
package com.meituan.android.common.analyse;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Records an uncaught exception as a "crash" event, then hands it on to the handler that was
 * installed before.
 */
public class MtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private MtExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        mDefaultHandler = defaultHandler;
    }

    public static void registerExceptionHandler(Context context) {
        // Registering twice nests two wrappers, and each crash is then recorded twice.
        Thread.setDefaultUncaughtExceptionHandler(
                new MtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            StringWriter trace = new StringWriter();
            ex.printStackTrace(new PrintWriter(trace));
            // The event has two keys: the thread's name and the full printed stack trace, causes
            // included.
            Map<String, Object> info = new HashMap<String, Object>();
            info.put("thread", thread.getName());
            info.put("crash", trace.toString());
            MtAnalyzer.getInstance().logEvent("crash", info);
        } finally {
            // The finally runs even if recording throws, so the crash always reaches the previous
            // handler when there is one.
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            }
        }
    }
}
