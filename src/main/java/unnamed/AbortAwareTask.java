/*
 * Routes the failures of an HttpTask. An I/O error that happens because HttpTask.cancel aborted
 * the request is replaced by an InterruptedIOException, so it is reported as an interruption
 * rather than as an ordinary exception.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.SafeAsyncTask;

final class AbortAwareTask<T> extends SafeAsyncTask.Task<T>
{
    public AbortAwareTask(final SafeAsyncTask<T> parent)
    {
        super(parent);
    }

    @Override
    protected final void doException(Exception e) throws Exception
    {
        if (e instanceof IOException)
        {
            // The cast holds because only HttpTask.newTask creates this task.
            HttpUriRequest request = ((HttpTask<T>) parent).request;
            if (request != null && request.isAborted())
            {
                e = new InterruptedIOException();
            }
        }
        super.doException(e);
    }
}
