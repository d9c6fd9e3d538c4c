/*
 * Turns exceptions into user-facing message strings and pulls a pending error out of a loader.
 * getExceptionMessage first unwraps either page-iterator wrapper to its cause, then tests the
 * exception's type in a fixed order to pick a string resource, falling back to a default. The
 * two-argument form uses the generic data error text as that default. getLoaderException hands
 * back the loader's exception, swapping server-side HTTP failures for a plain exception that
 * carries the same generic text.
 */
package com.sankuai.hotel.common.utils;

import android.content.Context;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.sankuai.common.location.LocateException;
import com.sankuai.common.net.exception.MTConnectException;
import com.sankuai.common.net.exception.MTTimeoutException;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.task.AbstractModelLoader;
import com.sankuai.hotel.common.exception.APIException;
import com.sankuai.meituan.model.dataset.PageIterator;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

public class ExceptionUtil {

    public static String getExceptionMessage(Exception e, Context context) {
        return getExceptionMessage(e, context, context.getString(R.string.data_error));
    }

    /**
     * Branches are tested top to bottom and the first match wins, so order matters:
     * ConnectException is a subclass of SocketException and must be checked before it to get its
     * own message.
     */
    public static String getExceptionMessage(Exception e, Context context, String defaultMsg) {//NOPMD
        if (e instanceof PageIterator.NoSuchPageException
                || e instanceof com.sankuai.model.pager.PageIterator.NoSuchPageException) {
            // Only an Exception cause is unwrapped; a null or Error cause leaves the wrapper,
            // which then matches nothing below and yields defaultMsg.
            if (e.getCause() instanceof Exception) {
                e = (Exception) e.getCause();
            }
        }
        String finalMsg = defaultMsg;
        if (e instanceof UnknownHostException) {
            finalMsg = context.getString(R.string.meituan_error_unknowhost);
        } else if (e instanceof ConnectException) {
            finalMsg = context.getString(R.string.meituan_error_connect);
        } else if (e instanceof SocketException) {
            finalMsg = context.getString(R.string.meituan_error_socket);
        } else if (e instanceof HttpResponseException) {
            // The server's own message is shown when present, and the generic HTTP response text
            // is used only when it is null or empty.
            String realMsg = e.getMessage();
            if (TextUtils.isEmpty(realMsg)) {
                realMsg = context.getString(R.string.meituan_error_httpresponse);
            }
            finalMsg = realMsg;
        } else if (e instanceof InterruptedException) {
            finalMsg = defaultMsg;
        } else if (e instanceof ConnectTimeoutException) {
            finalMsg = context.getString(R.string.meituan_error_timeout);
        } else if (e instanceof TimeoutException) {
            finalMsg = context.getString(R.string.meituan_error_timeout);
        } else if (e instanceof SocketTimeoutException) {
            finalMsg = context.getString(R.string.meituan_error_timeout);
        } else if (e instanceof MTConnectException) {
            finalMsg = context.getString(R.string.meituan_error_socket);
        } else if (e instanceof MTTimeoutException) {
            finalMsg = context.getString(R.string.meituan_error_timeout);
        } else if (e instanceof APIException) {
            // An API error shows its message verbatim, so one created without a message yields
            // null rather than defaultMsg.
            finalMsg = e.getMessage();
        } else if (e instanceof JSONException) {
            finalMsg = context.getString(R.string.meituan_error_parsejson);
        } else if (e instanceof LocateException) {
            finalMsg = context.getString(R.string.location_failed_action);
        } else if (e instanceof NoHttpResponseException) {
            finalMsg = context.getString(R.string.meituan_error_no_response);
        }//NOPMD
        return finalMsg;
    }

    /**
     * Returns null when the loader is not an AbstractModelLoader or when clearException gives
     * nothing.
     */
    public static Exception getLoaderException(Context context, Loader loader) {
        Exception exception = null;
        if (loader instanceof AbstractModelLoader) {
            exception = ((AbstractModelLoader) loader).clearException();
            // For example, status 503 becomes a new Exception with the data error text, while 404
            // is returned unchanged.
            if (exception instanceof HttpResponseException) {
                HttpResponseException responseException = (HttpResponseException) exception;
                if (responseException.getStatusCode() >= 500) {//服务器错误，替换为通用错误信息
                    exception = new Exception(context.getString(R.string.data_error));
                }
            }
        }
        return exception;
    }

}
