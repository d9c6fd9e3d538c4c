/*
 * The order follows SafeAsyncTask: onPreExcute first, then one of onSuccess, onException or
 * onInterrupted, then onFinally.
 */
package com.sankuai.common.net;

/**
 * Callbacks of a NetAsyncTask, run on the thread that executed the task.
 */
public interface TaskListener<T> {
    public void onPreExcute();

    public void onSuccess(T t) throws Exception;

    public void onException(Exception e);

    public void onInterrupted(Exception e);

    public void onFinally();
}
