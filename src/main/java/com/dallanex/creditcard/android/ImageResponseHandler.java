/*
 * Turns an HTTP response into image bytes for a listener, accepting only one Content-Type header
 * whose value is image/jpeg or image/png. handleResponse checks the headers, buffers the body and
 * posts a message. dispatchMessage reads msg.what as the kind (0 success, 1 failure) and msg.arg1
 * as the request id, then routes the message to sendSuccess or sendFailure.
 */
package com.dallanex.creditcard.android;

import android.os.Message;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class ImageResponseHandler extends AsyncResponseHandler {

    /**
     * Values are compared by exact string equality, so a header such as "image/png; charset=x" or
     * "IMAGE/PNG" is rejected.
     */
    private static String[] allowedContentTypes = new String[]{"image/jpeg", "image/png"};

    @Override
    protected void postFailureBytes(final int requestId, final Throwable e, final byte[] body) {
        // A failure carries a two-element array holding the Throwable and the body, which may be
        // null. dispatchMessage unpacks it in that order.
        sendMessage(obtainMessage(requestId, 1, new Object[]{e, body}));
    }

    /**
     * @param requestId     id of the request
     * @param responseBytes response body, or null
     */
    public void onSuccess(final int requestId, final byte[] responseBytes) {
        listener.onSuccess(requestId, responseBytes);
    }

    @Override
    protected void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                sendSuccess(msg.arg1, (byte[]) msg.obj);
                break;
            case 1:
                Object[] response = (Object[]) msg.obj;
                sendFailure(msg.arg1, (Throwable) response[0], (byte[]) response[1]);
                break;
            default:
                // Message kinds other than 0 and 1 fall through to AsyncResponseHandler.
                super.dispatchMessage(msg);
                break;
        }
    }

    @Override
    void handleResponse(HttpResponse response, int requestId) {
        StatusLine status = response.getStatusLine();
        Header[] contentTypeHeaders = response.getHeaders("Content-Type");
        // Zero or several Content-Type headers fail at once with the status code and no body.
        if (contentTypeHeaders.length != 1) {
            //malformed/ambiguous HTTP Header, ABORT!
            postFailureBytes(requestId, new HttpResponseException(status.getStatusCode(), "None, or more than one, Content-Type Header found!"), null);
            return;
        }
        Header contentTypeHeader = contentTypeHeaders[0];
        boolean foundAllowedContentType = false;
        for (String anAllowedContentType : allowedContentTypes) {
            if (anAllowedContentType.equals(contentTypeHeader.getValue())) {
                foundAllowedContentType = true;
            }
        }
        // The content type is checked before the status, so an error reply with another type is
        // reported as "Content-Type not allowed!" rather than by its status.
        if (!foundAllowedContentType) {
            //Content-Type not in allowed list, ABORT!
            postFailureBytes(requestId, new HttpResponseException(status.getStatusCode(), "Content-Type not allowed!"), null);
            return;
        }

        HttpEntity entity = null;
        HttpEntity temp = null;
        byte[] rawData = null;
        try {
            if ((temp = response.getEntity()) != null) {
                // BufferedHttpEntity holds the body in memory before it is turned into bytes. An
                // IOException while reading fails with no body.
                entity = new BufferedHttpEntity(temp);
            }
            rawData = EntityUtils.toByteArray(entity);
        } catch (IOException e) {
            postFailureBytes(requestId, e, null);
            return;
        }
        // A status of 300 or above still passes the body that was read, with an
        // HttpResponseException carrying the reason phrase.
        if (status.getStatusCode() >= 300) {
            postFailureBytes(requestId, new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), rawData);
        } else {
            notifySuccess(requestId, rawData);
        }
    }

    /**
     * @param error The underlying cause of the failure
     */

    public void notifyFailure(int requestId, Throwable error, byte[] data) {
        onError(error);
        listener.onSuccess(requestId, data);
    }

    /**
     * Posts a message instead of calling the listener, so delivery happens later through
     * dispatchMessage and sendSuccess.
     */
    protected void notifySuccess(int requestId, byte[] data) {
        sendMessage(obtainMessage(requestId, 0, data));
    }

    protected void sendFailure(final int requestId, final Throwable e, final byte[] body) {
        notifyFailure(requestId, e, body);
    }

    protected void sendSuccess(final int requestId, final byte[] body) {
        onSuccess(requestId, body);
    }

    protected ImageResponseHandler() {
        super(null);
    }

}
