/*
 * No-network state: NET_ENABLE moves to connectingState and calls connect(). It extends AwakeState
 * directly, so apart from that event only SLEEP changes its state.
 */
package com.sankuai.mtmp.connection.state;

import com.sankuai.mtmp.connection.Event;
import com.sankuai.mtmp.connection.PushConnection;

/**
 * 网络不可用状态。
 */
public class NetDisableState extends AwakeState {
    @Override
    public void handleEvent(PushConnection connection, Event event) {
        super.handleEvent(connection, event);
        switch (event) {
            case NET_ENABLE:
                connection.setState(connectingState);
                connection.connect();
                break;
            default:
                break;
        }
    }
}
