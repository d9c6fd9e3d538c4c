/*
 * Loads data off the main thread through the subclass's doLoadData and keeps the last delivered
 * result in data. A failed load returns null and stores the exception, which callers read with
 * getException or take with clearException. onStartLoading hands back the cached result at once
 * and starts a new load only when nothing is cached or content changed; onReset clears the cache.
 */
package com.sankuai.hotel.base.task;

import android.content.Context;
import android.support.v4.content.ConcurrentTaskLoader;
import android.util.Log;

import com.sankuai.hotel.base.BaseActivity;

import java.io.IOException;
import java.net.URI;

import org.apache.http.client.methods.HttpUriRequest;

public abstract class AbstractModelLoader<D> extends ConcurrentTaskLoader<D> {

    private Exception exception;

    protected D data;

    public AbstractModelLoader(Context context) {
        super(context);
    }

    /**
     * Tracks GET requests only, sending path plus "?query" when a query exists; e.g. path /hotels
     * with query a=1 gives /hotels?a=1, and a null path becomes empty.
     */
    protected static void trackData(HttpUriRequest request, String cid) {
        if (request == null || !"GET".equals(request.getMethod())) {
            return;
        }
        URI uri = request.getURI();
        String path = uri.getPath();
        String query = uri.getQuery();
        BaseActivity.logPageTrack(cid, (path == null ? "" : path) + (query == null ? "" : "?" + query));

    }

    protected abstract D doLoadData() throws IOException;

    @Override
    public D loadInBackground() {
        try {
            return doLoadData();
        } catch (RuntimeException e) {
            Log.e(getClass().getSimpleName(), e.toString());
            exception = e;
            return null;
        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(D data) {
        // A result arriving after reset is dropped and not cached.
        if (isReset()) {
            return;
        }

        this.data = data;
        super.deliverResult(data);
    }

    public Exception getException() {
        return exception;
    }

    public Exception clearException() {
        Exception exceptionTmp = exception;
        exception = null;
        return exceptionTmp;
    }


    @Override
    protected void onReset() {
        super.onReset();
        // Ensure the loader is stopped
        onStopLoading();
        data = null;
    }


}
