/*
 * Caching AsyncTaskLoader: deliverResult stores each result and passes it on only while started,
 * and onStartLoading replays the stored result before deciding whether to load again.
 */
package com.sankuai.hotel.base;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loader that keeps its last result and hands it back at once when started again.
 */
public abstract class ContextLoader<D> extends AsyncTaskLoader<D> {

    private D data;

    public ContextLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(D data) {
        if (isReset()) {
            return;
        }
        this.data = data;
        // A stopped loader still keeps the result, so the next start can deliver it without
        // loading.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }
        // A null result is never replayed, so each start reloads until a non-null result arrives.
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        data = null;
    }
}
