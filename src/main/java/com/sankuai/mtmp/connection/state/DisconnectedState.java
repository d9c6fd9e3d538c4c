/*
 * Disconnected state: a RETRY event moves to connectingState and then starts connect(). Other
 * events go only through the inherited SLEEP and NET_DISENALE transitions.
 */
package com.sankuai.mtmp.connection.state;

import com.sankuai.mtmp.connection.Event;
import com.sankuai.mtmp.connection.PushConnection;

/**
 * 未连接状态。
 */
public class DisconnectedState extends NetEnableState {
    @Override
    public void handleEvent(PushConnection connection, Event event) {
        super.handleEvent(connection, event);
        switch (event) {
            case RETRY:
                connection.setState(connectingState);
                connection.connect();
                break;
            default:
                break;
        }
    }
}
