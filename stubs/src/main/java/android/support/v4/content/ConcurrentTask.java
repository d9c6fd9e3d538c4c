// Stand-in for the support library's task executors that ConcurrentTaskLoader runs on.
package android.support.v4.content;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ConcurrentTask {
    public static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();
    public static final Executor SERIAL_EXECUTOR = Executors.newSingleThreadExecutor();

    private ConcurrentTask() {
    }
}
