/*
 * Base for model async tasks whose result may carry a user-locked error. onPostExecute sends that
 * exception to UserLockedExceptionUtil instead of the normal path, then runs onFinally. The
 * activity is held through a weak reference, so a pending task does not keep it alive.
 */
package com.sankuai.hotel.userlocked;

import android.app.Activity;

import com.sankuai.hotel.base.task.AbstractModelAsyncTask;
import com.sankuai.model.userlocked.UserLockedErrorException;

import java.lang.ref.WeakReference;

public abstract class TokenAsyncTask<T> extends AbstractModelAsyncTask<T> {
    private WeakReference<Activity> activityWeakReference;

    @SuppressWarnings("unchecked")
    public TokenAsyncTask(Activity activity) {
        activityWeakReference = new WeakReference(activity);
    }

    @Override
    protected void onPostExecute(T t) {
        // In this case the base onPostExecute is never called; onFinally is reached through
        // onUserLockedFinally instead.
        if (getException() instanceof UserLockedErrorException) {
            onUserLockedException(getException());
            return;
        }
        super.onPostExecute(t);
    }

    protected void onUserLockedException(Exception exception) {
        UserLockedExceptionUtil.handleException(exception, activity());
        onUserLockedFinally();
    }

    protected void onUserLockedFinally() {
        onFinally();
    }

    protected Activity activity() {
        // Can be null once the activity has been collected, and handleException then returns
        // without showing anything.
        return activityWeakReference == null ? null : activityWeakReference.get();
    }
}
