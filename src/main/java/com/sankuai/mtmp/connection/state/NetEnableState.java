/*
 * Shared base of ConnectedState, ConnectingState and DisconnectedState: NET_DISENALE moves to
 * netDisableState and calls clearConnection(). SLEEP is handled by AwakeState through super.
 */
package com.sankuai.mtmp.connection.state;

import com.sankuai.mtmp.connection.Event;
import com.sankuai.mtmp.connection.PushConnection;

/**
 * 网络可用状态。
 */
public class NetEnableState extends AwakeState {
    @Override
    public void handleEvent(PushConnection connection, Event event) {
        super.handleEvent(connection, event);
        switch (event) {
            case NET_DISENALE:
                connection.setState(netDisableState);
                connection.clearConnection();
                break;
            default:
                break;
        }
    }
}
