/*
 * Base for the states entered while awake: on SLEEP it moves the connection to the shared
 * sleepState, after State has logged the event.
 */
package com.sankuai.mtmp.connection.state;

import com.sankuai.mtmp.connection.Event;
import com.sankuai.mtmp.connection.PushConnection;

/**
 * 唤醒状态。
 *
 * 收到休眠事件后进入休眠状态。
 */
public class AwakeState extends State {
    @Override
    public void handleEvent(PushConnection connection, Event event) {
        super.handleEvent(connection, event);
        switch (event) {
            case SLEEP:
                connection.setState(sleepState);
                break;
            default:
                break;
        }
    }
}
