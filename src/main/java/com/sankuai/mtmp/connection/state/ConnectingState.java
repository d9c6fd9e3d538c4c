/*
 * Connecting state: CONNECTED moves to connectedState. DISCONNECTED or DISREGISTED moves to
 * disconnectedState and then calls retry() and clearConnection(). SLEEP and NET_DISENALE are
 * handled first, by the inherited handlers.
 */
package com.sankuai.mtmp.connection.state;

import com.sankuai.mtmp.connection.Event;
import com.sankuai.mtmp.connection.PushConnection;

/**
 * 连接状态。
 */
public class ConnectingState extends NetEnableState {
    @Override
    public void handleEvent(PushConnection connection, Event event) {
        super.handleEvent(connection, event);
        switch (event) {
            case DISCONNECTED:
            case DISREGISTED:
                connection.setState(disconnectedState);
                connection.retry();
                connection.clearConnection();
                break;
            case CONNECTED:
                connection.setState(connectedState);
                break;
            default:
                break;
        }
    }
}
