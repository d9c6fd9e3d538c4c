/*
 * HttpTask.getResponse wraps connect and read timeouts in this plain IOException, keeping only the
 * message.
 */
package unnamed;

import java.io.IOException;

@SuppressWarnings("serial")
public final class ConnectionTimeoutException extends IOException
{
    public ConnectionTimeoutException()
    {
        super();
    }

    public ConnectionTimeoutException(final String detailMessage)
    {
        super(detailMessage);
    }
}
