/*
 * Base for HTTP tasks built on roboguice's SafeAsyncTask: call runs in the background, asks the
 * subclass for a request, executes it on one shared HttpClient and converts the body. The static
 * client and application are filled in by Guice static injection, which must have run before any
 * task executes. The URL, params, convertor and listener are set through chained setters before
 * execution, and each SafeAsyncTask hook forwards to the listener when there is one. cancel stops
 * the running HTTP request as well as the future.
 */
package com.sankuai.common.net;

import android.app.Application;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.sankuai.common.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.SafeAsyncTask;

/**
 * HTTP request run off the main thread: a subclass builds the request, the convertor turns the
 * body into the result and the listener gets the callbacks.
 */
public abstract class NetAsyncTask<T> extends SafeAsyncTask<T> {
    /**
     * Static injection: these fields are shared by every task and stay null until the injector has
     * processed this class.
     */
    @Inject
    protected static Application sApplication;
    @Inject
    protected static HttpClient sHttpClient;

    /**
     * Prefix for relative urls, read when setUrl runs, so changing it later does not affect a task
     * whose url is already set.
     */
    public static String BASE_URL = "";

    protected String mUrl;
    protected String[] mParams;
    protected Convertor<T> mConvertor;
    protected TaskListener<T> mListener;
    /**
     * Set on the background thread in getResponse and read by cancel on another, so it is null
     * until the request has been built.
     */
    protected HttpUriRequest mRequest;

    public NetAsyncTask() {
    }

    public NetAsyncTask(String url) {
        setUrl(url);
    }

    public NetAsyncTask(String url, String[] params) {
        setUrl(url);
        mParams = params;
    }

    /**
     * Subclasses build the request from mUrl and mParams; it runs inside call, off the main
     * thread.
     */
    protected abstract HttpUriRequest getRequest() throws Exception;

    /**
     * A url starting with "/" is taken relative to BASE_URL, an empty one means BASE_URL.
     */
    public NetAsyncTask<T> setUrl(String url) {
        // With BASE_URL set to base, "/deals" becomes base + "/deals", while "deals" without a
        // slash is used as given.
        if (TextUtils.isEmpty(url)) {
            mUrl = BASE_URL;
        } else if (url.startsWith("/")) {
            mUrl = BASE_URL + url;
        } else {
            mUrl = url;
        }
        return this;
    }

    public NetAsyncTask<T> setParams(String[] params) {
        mParams = params;
        return this;
    }

    public NetAsyncTask<T> setConvertor(Convertor<T> convertor) {
        mConvertor = convertor;
        return this;
    }

    public NetAsyncTask<T> setListener(TaskListener<T> listener) {
        mListener = listener;
        return this;
    }

    protected HttpResponse getResponse() throws Exception {
        mRequest = getRequest();
        return sHttpClient.execute(mRequest);
    }

    protected InputStream getInputStream(HttpResponse response) throws IOException {
        return response.getEntity().getContent();
    }

    @Override
    public T call() throws Exception {
        // A failure while building or executing the request is thrown before the try, so the
        // finally below does not run for it.
        HttpResponse response = getResponse();
        InputStream is = null;
        try {
            is = getInputStream(response);
            // The convertor must be set before execution; what it returns is the task's result,
            // which SafeAsyncTask hands to onSuccess.
            return mConvertor.convert(is);
        } finally {
            // The stream is closed first, then the entity is consumed so that the connection goes
            // back to the client.
            IOUtils.close(is);
            // An aborted request has no connection left to release.
            if (!mRequest.isAborted()) {
                response.getEntity().consumeContent();
            }
        }
    }

    @Override
    protected void onPreExecute() throws Exception {
        // Each hook does nothing when no listener is set, so a task without one runs silently.
        if (mListener != null) {
            mListener.onPreExcute();
        }
    }

    @Override
    protected void onSuccess(T t) throws Exception {
        if (mListener != null) {
            mListener.onSuccess(t);
        }
    }

    @Override
    protected void onException(Exception e) {
        if (mListener != null) {
            mListener.onException(e);
        }
    }

    @Override
    protected void onInterrupted(Exception e) {
        if (mListener != null) {
            mListener.onInterrupted(e);
        }
    }

    @Override
    protected void onFinally() {
        if (mListener != null) {
            mListener.onFinally();
        }
    }

    /**
     * Aborts the running request as well when mayInterrupt is set.
     */
    @Override
    public boolean cancel(boolean mayInterrupt) {
        // Aborting first makes a blocked execute or read end with an exception instead of waiting
        // on the server.
        if (mayInterrupt && mRequest != null) {
            mRequest.abort();
        }
        // A task that was never executed has no future, and the call then reports success.
        return future == null || future.cancel(mayInterrupt);
    }
}
