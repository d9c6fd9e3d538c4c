// Stand-in for the support library's loader that runs loadInBackground on an executor of its own choosing.
package android.support.v4.content;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public abstract class ConcurrentTaskLoader<D> extends Loader<D> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Object currentTask;

    public ConcurrentTaskLoader(Context context) {
        super(context);
    }

    public abstract D loadInBackground();

    /**
     * The executor the next load runs on; loads run one after another unless a subclass says
     * otherwise.
     */
    protected Executor dispatchExecutor() {
        return ConcurrentTask.SERIAL_EXECUTOR;
    }

    @Override
    protected void onForceLoad() {
        super.onForceLoad();
        final Object task = new Object();
        currentTask = task;
        dispatchExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final D data = loadInBackground();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result of a load that a later forceLoad replaced is dropped.
                        if (currentTask == task) {
                            currentTask = null;
                            if (!isAbandoned()) {
                                deliverResult(data);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onReset() {
        super.onReset();
        currentTask = null;
    }
}
