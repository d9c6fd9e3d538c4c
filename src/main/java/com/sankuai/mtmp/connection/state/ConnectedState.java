/*
 * Connected state: DISCONNECTED or KEEP_ALIVE_TIMEOUT moves to disconnectedState, then calls
 * retry() and clearConnection() in that order. SLEEP and NET_DISENALE are handled first, by the
 * inherited handlers reached through super.
 */
package com.sankuai.mtmp.connection.state;

import com.sankuai.mtmp.connection.Event;
import com.sankuai.mtmp.connection.PushConnection;

/**
 * 已连接状态。
 */
public class ConnectedState extends NetEnableState {
    @Override
    public void handleEvent(PushConnection connection, Event event) {
        super.handleEvent(connection, event);
        switch (event) {
            case DISCONNECTED:
            case KEEP_ALIVE_TIMEOUT:
                connection.setState(disconnectedState);
                connection.retry();
                connection.clearConnection();
                break;
            default:
                break;
        }
    }
}
