/*
 * Loads a request in two passes, first from the local origin and then, if forceReLoad is set or
 * the local data is not valid, from the network. The second pass is started by deliverResult once
 * the local result has been delivered while the loader is started. The loadFromNet flag selects
 * both the origin doLoadData uses and the executor, and is never cleared, so deliverResult starts
 * the network pass at most once.
 */
package com.sankuai.hotel.base.task;

import android.content.Context;
import android.support.v4.content.ConcurrentTask;

import com.sankuai.model.Request;

import java.io.IOException;
import java.util.concurrent.Executor;

public class TwoStageRequestLoader<D> extends RequestLoader<D> {

    private final boolean   forceReLoad;
    private boolean         loadFromNet;

    public TwoStageRequestLoader(Context context, Request<D> request, boolean forceReLoad, String cid) {
        super(context, request, Request.Origin.LOCAL, cid);
        this.forceReLoad = forceReLoad;
    }

    public TwoStageRequestLoader(Context context, Request<D> request, String cid) {
        this(context, request, false, cid);
    }

    @Override
    protected D doLoadData() throws IOException {
        // The first pass always reads local because loadFromNet starts false.
        return getRequest().execute(loadFromNet ? Request.Origin.NET : Request.Origin.LOCAL);
    }

    @Override
    protected Executor dispatchExecutor() {
        return loadFromNet ? ConcurrentTask.THREAD_POOL_EXECUTOR : super.dispatchExecutor();
    }

    @Override
    public void deliverResult(D data) {
        // The parent delivers first, so the local result is cached and shown before any network
        // pass begins.
        super.deliverResult(data);
        if (isReset() || !isStarted()) {
            return;
        }
        if ((forceReLoad || !getRequest().isLocalValid()) && !loadFromNet) {
            loadFromNet = true;
            forceLoad();
        }
    }

    public boolean isLoadFromNet() {
        return loadFromNet;
    }

}
