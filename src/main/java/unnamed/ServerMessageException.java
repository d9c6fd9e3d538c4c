/*
 * An IOException whose message is the server's own text, so it can pass along the I/O error paths
 * as it is.
 */
package unnamed;

import java.io.IOException;

/**
 * The server refused a request with a message meant for the user, which is shown as it is.
 */
@SuppressWarnings("serial")
public final class ServerMessageException extends IOException
{
    public ServerMessageException(final String message)
    {
        super(message);
    }
}
