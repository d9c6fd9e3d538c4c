/*
 * Runs compute in a background task and records either its value or its exception; back on the UI
 * thread exactly one of onResult or onError runs, then onFinished runs in both cases.
 */
package com.sankuai.hotel.base;

import android.os.AsyncTask;

public abstract class ResultLoader<T> extends AsyncTask<Void, Integer, T> {
    private T result;
    private Exception exception;

    private T fetchResult() {
        T tempResult = null;
        Exception tempException = null;
        try {
            tempResult = compute();
        } catch (Exception e) {
            tempException = e;
        }
        result = tempResult;
        exception = tempException;
        return tempResult;
    }

    protected abstract T compute() throws Exception;

    @Override
    protected final T doInBackground(Void... params) {
        return fetchResult();
    }

    public void onError(Exception e) {
    }

    @Override
    protected void onPostExecute(T result) {
        // A null result with no exception still goes to onResult.
        if (exception == null) {
            onResult(result);
        } else {
            onError(exception);
        }
        onFinished();
    }

    public void onResult(T result) {
    }

    public void onFinished() {
    }

    public final Exception getException() {
        return exception;
    }
}
