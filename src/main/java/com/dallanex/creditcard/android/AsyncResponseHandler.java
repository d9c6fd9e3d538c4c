package com.dallanex.creditcard.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Base class for all handlers intended to receive Http responses
 * 
 * All messages received from Http Client arrive here and are handled in
 * separate onSuccess, onFailure, etc. methods. Those methods are called on
 * the thread that created the handler when it has a Looper.
 * 
 * Response messages are parsed in a separate thread.
 */
public class AsyncResponseHandler {

    /**
     * Must be non-null: onSuccess and onFailure call it unchecked.
     */
    protected ResultCallback listener;

    /**
     * Creates a new AsyncResponseHandler
     */
    public AsyncResponseHandler(ResultCallback callback) {
        // Set up message handler only if current thread has Looper
        if (Looper.myLooper() != null) {
            // The no-arg Handler constructor needs a Looper on the current thread, hence the
            // check.
            handler = new MessageHandler(this);
        }
        listener = callback;
    }

    /**
     * Fired when the request is started, override to handle in your own code
     */
    public void onStart(int requestCode) {
    }

    /**
     * Fired when a request returns successfully, override to handle in your own
     * code
     * 
     * @param content
     *            the body of the HTTP response from the server
     */
    public void onSuccess(int requestCode, String content) {
        listener.onSuccess(requestCode, content);
    }

    /**
     * Fired in all cases when the request is finished, after both success and
     * failure, override to handle in your own code
     */
    public void onFinish(int requestCode) {
    }

    public void onFailure(int requestCode, Throwable error, String content) {
        // onError runs first, then the listener.
        onError(error);
        listener.onFailure(requestCode, error, content);
    }

    public void onError(Throwable error) {
    }

    //
    // Pre-processing of messages (executes in background threadpool thread)
    //

    protected void sendSuccess(int requestCode, String content) {
        sendMessage(obtainMessage(requestCode, SUCCESS_MESSAGE, content));
    }

    protected void sendFailure(int requestCode, Throwable error, String content) {
        // The payload is Object[]{error, content}; dispatchMessage reads index 0 as Throwable and
        // index 1 as String.
        sendMessage(obtainMessage(requestCode, FAILURE_MESSAGE, new Object[] { error, content }));
    }

    protected void sendMessage(Message msg) {
        // With a handler the message is queued to the creating thread; without one it is
        // dispatched at once on the caller's thread.
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            dispatchMessage(msg);
        }
    }

    protected void dispatchMessage(Message msg) {
        Object response;
        // what selects the type, arg1 carries the requestCode and obj the payload; unknown types
        // are ignored.
        switch (msg.what) {
        case SUCCESS_MESSAGE:
            response = msg.obj;
            handleSuccess(msg.arg1, (String) response);
            break;
        case FAILURE_MESSAGE:
            response = (Object[]) msg.obj;
            handleFailure(msg.arg1, (Throwable) (((Object[]) response)[0]), (String) (((Object[]) response)[1]));
            break;
        case START_MESSAGE:
            onStart(msg.arg1);
            break;
        case FINISH_MESSAGE:
            onFinish(msg.arg1);
            break;

        }
    }

    protected void sendStart(int requestCode) {
        sendMessage(obtainMessage(requestCode, START_MESSAGE, null));
    }

    protected void sendFinish(int requestCode) {
        sendMessage(obtainMessage(requestCode, FINISH_MESSAGE, null));
    }

    protected void handleSuccess(int requestCode, String response) {
        onSuccess(requestCode, response);
    }

    protected void handleFailure(int requestCode, Throwable error, String response) {
        onFailure(requestCode, error, response);
    }

    protected Message obtainMessage(int requestCode, int responseMessage, Object response) {
        Message msg = null;
        // Both branches fill what, arg1 and obj the same way; the handler branch reuses a pooled
        // Message bound to that handler.
        if (handler != null) {
            msg = this.handler.obtainMessage(responseMessage, response);
            msg.arg1 = requestCode;
        } else {
            msg = new Message();
            msg.what = responseMessage;
            msg.arg1 = requestCode;
            msg.obj = response;
        }
        return msg;
    }

    // Interface to HttpRequestRunnable
    void handleResponse(HttpResponse response, int requestCode) {
        StatusLine status = response.getStatusLine();
        String responseBody = null;

        try {
            HttpEntity entity = null;
            HttpEntity temp = response.getEntity();
            // No entity leaves responseBody null, which still counts as success for a status below
            // 300.
            if (temp != null) {
                // Buffered so the whole body is read into memory before decoding.
                entity = new BufferedHttpEntity(temp);
                // UTF-8 applies only when the response declares no charset.
                responseBody = EntityUtils.toString(entity, "UTF-8");
            }
        } catch (IOException e) {
            // A read error ends here as a failure with null content; the status is not checked.
            sendFailure(requestCode, e, null);
            return;
        }

        // Any status of 300 or more, e.g. 404 or 500, is a failure carrying the code and reason,
        // with the body still passed as content.
        if (status.getStatusCode() >= 300) {
            sendFailure(requestCode, new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()),
                    responseBody);
        } else {
            sendSuccess(requestCode, responseBody);
        }
    }

    protected void postFailureBytes(int requestCode, Throwable error, byte[] responseBody) {
        sendMessage(obtainMessage(requestCode, FAILURE_MESSAGE, new Object[] { error,
                responseBody == null ? null : new String(responseBody, Charset.forName("UTF-8")) }));
    }

    // Delivers messages to the thread that created this handler
    private Handler handler;

    // Message Ids
    static final int SUCCESS_MESSAGE = 0;
    static final int FAILURE_MESSAGE = 1;
    static final int START_MESSAGE = 2;
    static final int FINISH_MESSAGE = 3;

}
