/*
 * Sleep state, reached from every awake state on SLEEP. Only WAKE_UP leaves it; because it does
 * not extend AwakeState, SLEEP and network events are only logged here.
 */
package com.sankuai.mtmp.connection.state;

import com.sankuai.mtmp.connection.Event;
import com.sankuai.mtmp.connection.PushConnection;
import com.sankuai.mtmp.util.NetworkUtils;

/**
 * 休眠状态
 *
 * 收到唤醒事件后，有网络则开始连接，否则进入网络不可用状态。
 */
public class SleepState extends State {
    @Override
    public void handleEvent(PushConnection connection, Event event) {
        super.handleEvent(connection, event);
        switch (event) {
            case WAKE_UP:
                // A network type other than 0 starts a connection; 0 moves to netDisableState to
                // wait there.
                if (NetworkUtils.getNetworkType(connection.getContext()) != 0) {
                    connection.setState(connectingState);
                    connection.connect();
                } else {
                    connection.setState(netDisableState);
                }
                break;
            default:
                break;
        }
    }
}
