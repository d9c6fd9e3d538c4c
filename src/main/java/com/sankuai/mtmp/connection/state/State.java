/*
 * Root of the connection state machine. The five states are shared singletons reached through
 * these static fields, so they hold no per-connection data. handleEvent logs each event, and every
 * subclass calls it first.
 */
package com.sankuai.mtmp.connection.state;

import com.sankuai.mtmp.connection.Event;
import com.sankuai.mtmp.connection.PushConnection;

/**
 * 本类用于状态机
 */
public class State {
    public static final SleepState sleepState = new SleepState();
    public static final NetDisableState netDisableState = new NetDisableState();
    public static final ConnectedState connectedState = new ConnectedState();
    public static final ConnectingState connectingState = new ConnectingState();
    public static final DisconnectedState disconnectedState = new DisconnectedState();

    /**
     * 处理事件
     */
    public void handleEvent(PushConnection connection, Event event) {
        connection.logUtil.d("PUSH", "[event]" + event.name());
    }
}
