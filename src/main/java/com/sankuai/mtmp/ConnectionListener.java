package com.sankuai.mtmp;

/**
 * A connection listener that is interested in connection events such as
 * reconnections, reconnecting attempts or closed connections.
 */
public interface ConnectionListener {

    /**
     * Notification that the connection was not closed cleanly, but instead was closed
     * due to an error.
     *
     * @param e the exception.
     */
    void connectionClosedOnError(Exception e);

    /**
     * Notification that the connection is being re-established.
     *
     * @param hosts the hosts being reconnected to.
     * @param seconds the number of seconds before reconnection will occur.
     */
    void reconnectingIn(String hosts, int seconds);

    /**
     * Notification that the connection has successfully be re-established.
     */
    void reconnectionSuccessful();

    /**
     * Notification that reconnection has failed.
     *
     * @param e the exception.
     */
    void reconnectionFailed(Exception e);

    /**
     * Notification that the connection has already been closed.
     */
    void connectionClosed();
    
    /**
     * 通知调用者重启service。
     * @param host
     * @param delaySec
     */
    void restartServiceIn(String host, int delaySec);
}
