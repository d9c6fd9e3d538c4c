/*
 * Turns an exception from a network or parsing call into a message string taken from Android
 * string resources. A page-iterator wrapper is first unwrapped to its cause. The exception is then
 * matched against a chain of instanceof checks, and the first match picks the text. Anything
 * unmatched keeps the caller's default. HTTP and server-message exceptions can supply their own
 * text.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.sankuai.hotel.R;
import com.sankuai.meituan.model.dataset.PageIterator;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

public final class ErrorMessages
{
    /**
     * Uses R.string.data_error as the fallback, so unmatched exceptions yield that generic text.
     */
    public static String getErrorMessage(Exception exception, Context context)
    {
	    return getErrorMessageWithDefault(exception, context, context.getString(R.string.data_error));
    }

    public static String getErrorMessageWithDefault(Exception exception, Context context, String defaultMessage)
    {
        String message = defaultMessage;
        // Either pager's NoSuchPageException is replaced by its cause when the cause is an
        // Exception, so a wrapped UnknownHostException still maps to the unknown-host text; a
        // non-Exception cause keeps the wrapper.
        if ((exception instanceof PageIterator.NoSuchPageException) || (exception instanceof com.sankuai.model.pager.PageIterator.NoSuchPageException)) {
            if ((exception.getCause() instanceof Exception)) {
                exception = ((Exception) exception.getCause());
            }
        }
        if (exception instanceof UnknownHostException) {
            message = context.getString(R.string.meituan_error_unknowhost);
        } else if (exception instanceof ConnectException) {
            message = context.getString(R.string.meituan_error_connect);
        } else if (exception instanceof SocketException) {
            message = context.getString(R.string.meituan_error_socket);
        } else if (exception instanceof HttpResponseException) {
            String responseMessage = exception.getMessage();
            // An empty or null message from the HTTP error falls back to the generic HTTP-response
            // string.
            if (!TextUtils.isEmpty(responseMessage)) {
                message = responseMessage;
            } else {
                message = context.getString(R.string.meituan_error_httpresponse);
            }
        } else {
            if (exception instanceof InterruptedException) {
                // an interrupted request keeps the default message
            } else if (exception instanceof ConnectTimeoutException) {
                message = context.getString(R.string.meituan_error_timeout);
            } else if (exception instanceof TimeoutException) {
                message = context.getString(R.string.meituan_error_timeout);
            } else if (exception instanceof SocketTimeoutException) {
                message = context.getString(R.string.meituan_error_timeout);
            } else if (exception instanceof ConnectionFailedException) {
                message = context.getString(R.string.meituan_error_socket);
            } else if (exception instanceof ConnectionTimeoutException) {
                message = context.getString(R.string.meituan_error_timeout);
            } else if (((Object) exception instanceof ServerMessageException)) {
                // The server's own message is shown as is, replacing the default.
                message = exception.getMessage();
            } else if (exception instanceof JsonParseException) {
                message = context.getString(R.string.meituan_error_parsejson);
            } else if (exception instanceof LocationException) {
                message = context.getString(R.string.location_failed_action);
            } else if ((exception instanceof NoHttpResponseException)) {
                message = context.getString(R.string.meituan_error_no_response);
            }
        }
        return message;
    }
}
