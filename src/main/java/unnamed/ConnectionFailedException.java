/*
 * Thrown by HttpTask.getResponse when the host cannot be resolved or refuses the connection.
 */
package unnamed;

import java.io.IOException;

/**
 * 连接失败
 */
@SuppressWarnings("serial")
public final class ConnectionFailedException extends IOException
{
    public ConnectionFailedException()
    {
        super();
    }

    public ConnectionFailedException(final String detailMessage)
    {
        super(detailMessage);
    }
}
