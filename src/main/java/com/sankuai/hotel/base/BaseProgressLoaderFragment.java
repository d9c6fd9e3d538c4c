/*
 * Drives BaseProgressFragment's panels from a loader with id 0. initData, run from
 * onActivityCreated, shows progress and starts or reconnects the loader, and the error retry
 * restarts it through forceRefresh. onLoadFinished then picks the error, empty or content panel
 * from the result.
 */
package com.sankuai.hotel.base;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

public abstract class BaseProgressLoaderFragment<T> extends BaseProgressFragment implements
        LoaderManager.LoaderCallbacks<T> {
    
    protected void forceRefresh() {
        // restartLoader drops the current loader and builds a new one, unlike initLoader, which
        // reuses an existing one.
        getLoaderManager().restartLoader(0, null, this);
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }
    
    protected void initData() {
        setProgressVisible();
        getLoaderManager().initLoader(0, null, this);
    }
    
    protected abstract boolean isEmpty(T data);
    
    protected abstract void onSuccess(Loader<T> loader, T data);
    
    @Override
    public void onLoadFinished(Loader<T> loader, T data) {
        // A stored exception wins over the data, so even non-empty data shows the error panel;
        // onSuccess runs only for non-empty results.
        Exception e = getException(loader);
        if (e == null) {
            if (isEmpty(data)) {
                setEmptyVisible();
            } else {
                setContentVisible();
                onSuccess(loader, data);
            }
        } else {
            onException(loader);
        }
    }

    @Override
    public void onLoaderReset(Loader<T> loader) {
    }
    
    protected void onException(Loader<T> loader) {
        setErrorVisible();
    }

}
