package com.sankuai.hotel;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part at a test's end, as a process's end would do it: a roboguice task that was
 * waiting for the main thread when the test ended waits for good, since the end cleared the main
 * thread's queue, and holds one of the 25 threads that all tests share. Robolectric calls this
 * before it creates the next test's Application, when no task of that test runs yet; each stale
 * task is interrupted until it leaves (its result, exception and finally steps each wait once).
 * An AsyncTask that the ended test started is let finish its background step, and its result,
 * posted to the main thread, is dropped, so that it reaches no activity of the ended test while
 * the next test's Application is being made.
 */
public final class ReleaseStaleTasks implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        long end = System.nanoTime() + 2_000_000_000L;
        while (asyncTaskRunning() && System.nanoTime() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        android.os.Handler results = ReflectionHelpers.getStaticField(android.os.AsyncTask.class, "sHandler");
        if (results != null) {
            results.removeCallbacksAndMessages(null);
        }
        for (int round = 0; round < 100; round++) {
            boolean stale = false;
            for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (frame.getMethodName().equals("postToUiThreadAndWait")) {
                        thread.getKey().interrupt();
                        stale = true;
                        break;
                    }
                }
            }
            if (!stale) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static boolean asyncTaskRunning() {
        for (StackTraceElement[] frames : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : frames) {
                if (frame.getClassName().startsWith("android.os.AsyncTask$")) {
                    return true;
                }
            }
        }
        return false;
    }
}
