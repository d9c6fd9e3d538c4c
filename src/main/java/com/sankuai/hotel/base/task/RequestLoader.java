/*
 * Loader around one Request: the constructor hooks a ForceLoadContentObserver to the request and,
 * when it has a data URI, to that URI; doLoadData runs the request from the chosen origin, and
 * onReset unregisters the observer.
 */
package com.sankuai.hotel.base.task;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.sankuai.model.Request;

import java.io.IOException;

/**
 * Loads a Request from the given origin and loads again when the request's data changes.
 */
public class RequestLoader<D> extends AbstractModelLoader<D> {

    private final Request<D> request;
    private final Request.Origin origin;
    private final String cid;
    private final ContentObserver observer;

    public RequestLoader(Context context, Request<D> request, Request.Origin origin, String cid) {
        super(context);
        this.request = request;
        this.origin = origin;
        this.cid = cid;
        // The request's own writes are made with this observer, so they do not reload this loader.
        observer = new ForceLoadContentObserver();
        request.setContentObserver(observer);
        Uri uri = request.getDataUri();
        if (uri != null) {
            // true also watches URIs below this one, so changes there trigger a reload too.
            context.getContentResolver().registerContentObserver(uri, true, observer);
        }
    }

    public Request<D> getRequest() {
        return request;
    }

    @Override
    protected D doLoadData() throws IOException {
        if (origin != Request.Origin.LOCAL) {
            // Only non-local loads are passed to trackData with the cid.
            trackData(request.getHttpUriRequest(), cid);
        }
        return request.execute(origin);
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Undoes the constructor's registration; nothing else unregisters the observer.
        getContext().getContentResolver().unregisterContentObserver(observer);
    }
}
