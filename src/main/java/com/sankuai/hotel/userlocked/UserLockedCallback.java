/*
 * Base for ResultLoader tasks that catches a UserLockedErrorException when the task ends and shows
 * the locked-user dialog instead of the normal result delivery. The activity is held weakly, so a
 * task that outlives its screen passes null and showUserLockedDialog simply returns.
 */
package com.sankuai.hotel.userlocked;

import android.app.Activity;

import com.sankuai.hotel.base.ResultLoader;
import com.sankuai.model.userlocked.UserLockedErrorException;

import java.lang.ref.WeakReference;

public abstract class UserLockedCallback<T> extends ResultLoader<T> {

    private WeakReference<Activity> activityRef;

    public UserLockedCallback(final Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * In the locked case the superclass's onPostExecute never runs; onFinished is called directly
     * in its place.
     */
    @Override
    protected final void onPostExecute(final T result) {
        if (getException() instanceof UserLockedErrorException) {
            UserLockedDialog.showUserLockedDialog(getException(), activityRef == null ? null : activityRef.get());
            onFinished();
        } else {
            super.onPostExecute(result);
        }
    }

}
