package com.sankuai.mtmp.connection;

/**
 * Told by a Connection when its socket opens, fails or is closed by the server.
 */
public interface ConnectionCallback {
    void onOpen();

    void onError(Exception e);

    void onAuthenticated();

    void onClose(String message, int code);

    void scheduleReconnect();
}
