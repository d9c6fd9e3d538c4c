package com.sankuai.hotel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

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
        while (!threadsIn(frame -> frame.getClassName().startsWith("android.os.AsyncTask$")).isEmpty()
                && System.nanoTime() < end) {
            if (!pause()) {
                return;
            }
        }
        android.os.Handler results = ReflectionHelpers.getStaticField(android.os.AsyncTask.class, "sHandler");
        if (results != null) {
            results.removeCallbacksAndMessages(null);
        }
        for (int round = 0; round < 100; round++) {
            List<Thread> stale = threadsIn(frame -> frame.getMethodName().equals("postToUiThreadAndWait"));
            if (stale.isEmpty()) {
                return;
            }
            stale.forEach(Thread::interrupt);
            if (!pause()) {
                return;
            }
        }
    }

    /** The threads that are, at this moment, in a frame that the test holds. */
    private static List<Thread> threadsIn(Predicate<StackTraceElement> test) {
        List<Thread> found = new ArrayList<Thread>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (test.test(frame)) {
                    found.add(thread.getKey());
                    break;
                }
            }
        }
        return found;
    }

    /** Sleeps 5 ms; false when interrupted. */
    private static boolean pause() {
        try {
            Thread.sleep(5);
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
