/*
 * Turns failed or error-carrying responses into exceptions, guided by Boolean flags read from the
 * HttpContext: hasToken and isLogin, which TokenHttpRequestInterceptor writes, plus isRpc and
 * skipErrorInterceptor. The checks run in a fixed order, and the first match throws. First, a JSON
 * account error with code 402 to 405 gives MTAccountException. Next, a 401 on a token request
 * gives MTAccountException. After that, any JSON "error" object gives HttpResponseException. Last,
 * any status outside 200 to 399 gives HttpResponseException. JSON bodies are buffered in place so
 * that later checks and the caller can read them again.
 */
package com.sankuai.common.net.interceptor;

import com.sankuai.common.net.exception.MTAccountException;
import com.sankuai.common.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.util.Ln;
import roboguice.util.Strings;

public class ErrorHttpResponseInterceptor implements HttpResponseInterceptor {

    /**
     * Returns normally only when no check throws. A missing or non-Boolean context attribute
     * counts as false.
     */
    @Override
    public void process(HttpResponse response, HttpContext context)
            throws HttpException, IOException {
        boolean skipErrorInterceptor = false;
        boolean hasToken = false;
        boolean isRpc = false;
        boolean isLogin = false;
        if (context != null) {
            Object skipObject = context.getAttribute("skipErrorInterceptor");
            Object hasTokenObject = context.getAttribute("hasToken");
            Object isRpcObject = context.getAttribute("isRpc");
            Object isLoginObject = context.getAttribute("isLogin");
            if (skipObject instanceof Boolean) {
                skipErrorInterceptor = (Boolean) skipObject;
            }
            if (hasTokenObject instanceof Boolean) {
                hasToken = (Boolean) hasTokenObject;
            }
            if (isRpcObject instanceof Boolean) {
                isRpc = (Boolean) isRpcObject;
            }
            if (isLoginObject instanceof Boolean) {
                isLogin = (Boolean) isLoginObject;
            }
        }
        HttpEntity entity = response.getEntity();
        // Account errors are looked for only on requests flagged hasToken, and only in bodies
        // whose Content-Type has an application/json element, whatever the status code.
        if (hasToken && entity != null && entity.getContentType() != null) {
            HeaderElement[] headerElements = entity.getContentType().getElements();
            for (HeaderElement headerElement : headerElements) {
                if (headerElement.getName().equalsIgnoreCase("application/json")) {
                    // A streamed entity can be read only once. Wrapping it in BufferedHttpEntity
                    // and setting it back on the response lets the 401, generic-error and status
                    // checks below, and the final consumer, read the same body again. The local
                    // entity is updated too, so those checks use the buffered copy.
                    if (!entity.isRepeatable()) {
                        entity = new BufferedHttpEntity(entity);
                        response.setEntity(entity);
                    }
                    InputStream inputStream = null;
                    try {
                        inputStream = response.getEntity().getContent();
                        // RPC responses are a JSON array of objects, and the first element whose
                        // code is 402 to 405 throws. A body that is not an array, or an element
                        // that is not an object, raises JSONException, which is only logged.
                        if (isRpc) {
                            JSONArray errorArrayObject = new JSONArray(Strings.toString(inputStream));
                            if (errorArrayObject != null) {
                                for (int i = 0; i < errorArrayObject.length(); i ++) {
                                    JSONObject errorObject = errorArrayObject.getJSONObject(i);
                                    int code = errorObject.optInt("code", 0);
                                    String message = errorObject.optString("msg", "");
                                    if (code == 405
                                            || code == 402
                                            || code == 403
                                            || code == 404) {
                                        throw new MTAccountException(code, message);
                                    }
                                }
                            }
                        } else {
                            JSONObject rootObject = new JSONObject(Strings.toString(inputStream));
                            JSONObject error = rootObject.optJSONObject("error");
                            if (error != null) {
                                // The code falls back to httpCode and then to 0. For example,
                                // {"error":{"httpCode":403}} gives 403 and throws, while
                                // {"error":{}} gives 0 and does not.
                                final int code = error.optInt("code", error.optInt("httpCode"));
                                String message = error.optString("message", "");
                                // Login responses carry their text under info instead of message.
                                if (isLogin) {
                                    message = error.optString("info", "");
                                }
                                if (code == 405
                                        || code == 402
                                        || code == 403
                                        || code == 404) {
                                    throw new MTAccountException(code, message);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Ln.d(e);
                    } finally {
                        IOUtils.close(inputStream);
                    }
                }
            }
        }

        StatusLine statusLine = response.getStatusLine();
        final int statusCode = statusLine.getStatusCode();

        // A 401 on a token request always throws MTAccountException, whether or not the body was
        // JSON, before the generic-error check can run.
        if (hasToken && statusCode == HttpStatus.SC_UNAUTHORIZED) {
            if (entity == null || entity.getContentType() == null) {
                throw new MTAccountException(statusCode, Strings.toString(statusLine.getReasonPhrase()));
            }
            InputStream inputStream = null;
            try {
                inputStream = response.getEntity().getContent();
                String errorMessage = Strings.toString(inputStream);
                // The body text is preferred as the message. A null or empty body falls back to
                // the status line's reason phrase.
                if (errorMessage == null || "".equals(errorMessage)) {
                    throw new MTAccountException(statusCode, Strings.toString(statusLine.getReasonPhrase()));
                } else {
                    throw new MTAccountException(statusCode, errorMessage);
                }
            } finally {
                IOUtils.close(inputStream);
            }
        }

        // skipErrorInterceptor turns off only this JSON check; the status-range check below still
        // runs. Any "error" object throws here, even on a 200 response, and its code need not be
        // an HTTP status.
        if (!skipErrorInterceptor && entity != null && entity.getContentType() != null) {
            HeaderElement[] headerElements = entity.getContentType().getElements();
            for (HeaderElement headerElement : headerElements) {
                if (headerElement.getName().equalsIgnoreCase("application/json")) {
                    if (!entity.isRepeatable()) {
                        entity = new BufferedHttpEntity(entity);
                        response.setEntity(entity);
                    }
                    InputStream inputStream = null;
                    try {
                        inputStream = response.getEntity().getContent();
                        JSONObject rootObject = new JSONObject(Strings.toString(inputStream));
                        JSONObject error = rootObject.optJSONObject("error");
                        if (error != null) {
                            final int code = error.optInt("code", error.optInt("httpCode"));
                            String message = error.optString("message", "");
                            throw new HttpResponseException(code, message);
                        }
                    } catch (JSONException e) {
                        Ln.d(e);
                    } finally {
                        IOUtils.close(inputStream);
                    }
                }
            }
        }

        // Any status outside 2xx/3xx will throw HttpResponseException.
        final int statusCodeMin = 200;
        final int statusCodeMax = 400;

        // For example, 204 or 302 return here, while 400, 404 or 500 fall through and throw.
        if (statusCode >= statusCodeMin  && statusCode < statusCodeMax ) {
            return;
        }
        // Without an entity or Content-Type, the reason phrase is the message. Otherwise the whole
        // body text is read, and the reason phrase is used only if that text is empty.
        if (entity == null || entity.getContentType() == null) {
            throw new HttpResponseException(statusCode, Strings.toString(statusLine.getReasonPhrase()));
        } else {
            InputStream inputStream = null;
            try {
                inputStream = response.getEntity().getContent();
                String errorMessage = Strings.toString(inputStream);
                if (errorMessage == null || "".equals(errorMessage)) {
                    throw new HttpResponseException(statusCode, Strings.toString(statusLine.getReasonPhrase()));
                } else {
                    throw new HttpResponseException(statusCode, errorMessage);
                }
            } finally {
                IOUtils.close(inputStream);
            }
        }
    }//process

}
