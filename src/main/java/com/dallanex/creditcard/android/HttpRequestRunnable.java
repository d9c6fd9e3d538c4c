/*
 * Runs one HTTP request on a pool thread and reports its life cycle to an AsyncResponseHandler:
 * start, then the response or a failure, then finish. executeWithRetry repeats executeRequest
 * while the client's retry handler allows, counting attempts in retryCount. When retries run out,
 * a ConnectException is thrown, and run turns it into a finish followed by a failure message.
 */
package com.dallanex.creditcard.android;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Internally used to run HTTP requests on a background thread, retrying them
 * through the client's retry handler and reporting results to the
 * AsyncResponseHandler.
 */
class HttpRequestRunnable implements Runnable {
    private final AbstractHttpClient client;
    private final HttpContext context;
    private final HttpUriRequest request;
    private final AsyncResponseHandler responseHandler;
    /**
     * Set for an ImageResponseHandler. Such a handler gets failures after retries run out through
     * postFailureBytes instead of sendFailure.
     */
    private boolean isRawHandler;
    private int retryCount;
    private int requestId;

    public HttpRequestRunnable(AbstractHttpClient client, HttpContext context, HttpUriRequest request,
            AsyncResponseHandler responseHandler, int requestId) {
        this.client = client;
        this.context = context;
        this.request = request;
        this.responseHandler = responseHandler;
        this.requestId = requestId;
        if (responseHandler instanceof ImageResponseHandler) {
            isRawHandler = true;
        }
    }

    /**
     * Interruption is checked before sending and again before handling, so a cancelled Future
     * leaves the response unreported. With a null handler, the response is discarded.
     */
    private void executeRequest() throws IOException {
        if (!Thread.currentThread().isInterrupted()) {
            HttpResponse response = client.execute(request, context);
            if (!Thread.currentThread().isInterrupted()) {
                if (responseHandler != null) {
                    responseHandler.handleResponse(response, requestId);
                }
            }
        }
    }

    @Override
    public void run() {
        try {
            if (responseHandler != null) {
                responseHandler.sendStart(requestId);
            }
            executeWithRetry();
            if (responseHandler != null) {
                responseHandler.sendFinish(requestId);
            }
        } catch (IOException e) {
            if (responseHandler != null) {
                responseHandler.sendFinish(requestId);
                if (isRawHandler) {
                    responseHandler.postFailureBytes(requestId, e, null);
                } else {
                    responseHandler.sendFailure(requestId, e, null);
                }
            }
        }
    }

    private void executeWithRetry() throws IOException {
        HttpRequestRetryHandler retryHandler = client.getHttpRequestRetryHandler();
        boolean retry = true;
        IOException cause = null;
        while (retry) {
            try {
                executeRequest();
                return;
            } catch (UnknownHostException e) {
                if (responseHandler != null) {
                    responseHandler.sendFailure(requestId, e, "can't resolve host");
                }
                return;
            } catch (IOException e) {
                cause = e;
                // retryCount is pre-incremented, so the first failure asks the retry handler about
                // attempt 1. If it answers false, the loop ends and the ConnectException below is
                // thrown.
                retry = retryHandler.retryRequest(cause, ++retryCount, context);
            } catch (NullPointerException e) {
                // NullPointerExceptions are turned into IOExceptions so that the same retry rule
                // applies.
                cause = new IOException("NPE in HttpClient" + e.getMessage());
                retry = retryHandler.retryRequest(cause, ++retryCount, context);
            } catch (Exception e) {
                responseHandler.sendFailure(requestId, e, null);
                return;
            }
        }
        ConnectException ex = new ConnectException();
        // The last IOException is kept as the cause of the thrown ConnectException.
        ex.initCause(cause);
        throw ex;
    }
}
