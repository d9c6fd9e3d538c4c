/*
 * doInBackground turns a thrown exception into a stored field and a null result; onPostExecute
 * then branches on that field on the main thread.
 */
package com.sankuai.hotel.base.task;

import android.os.AsyncTask;
import android.os.Build;

/**
 * Loads one model object off the main thread. The result of doLoadData goes to onSuccess, or its
 * exception to onException; onFinally runs after either. A cancelled task runs none of them.
 */
public abstract class AbstractModelAsyncTask<T> extends AsyncTask<Void, Void, T> {

    private Exception exception;

    /**
     * Runs on the background thread; anything it throws ends up in onException.
     */
    protected abstract T doLoadData() throws Exception;

    @Override
    protected T doInBackground(Void... params) {
        try {
            return doLoadData();
        } catch (Exception e) {
            exception = e;
            // Because onPostExecute tests the exception, a null returned by doLoadData without
            // throwing still goes to onSuccess.
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        if (exception == null) {
            onSuccess(result);
        } else {
            onException(exception);
        }
        onFinally();
    }

    public void onSuccess(T result) {
    }

    public void onException(Exception e) {
    }

    public void onFinally() {
    }

    public final Exception getException() {
        // Null unless doLoadData threw.
        return exception;
    }

    /**
     * Runs on the shared pool where there is one, so a task that polls does not hold up the
     * others.
     */
    public void exe(Void... params) {
        // executeOnExecutor exists from API 11 on; older versions fall back to execute.
        if (Build.VERSION.SDK_INT > 10) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        } else {
            execute(params);
        }
    }
}
