package com.sankuai.mtmp.connection;

/**
 * Events fed to the connection's state machine (see the state package).
 */
public enum Event {
    SLEEP, WAKE_UP, NET_ENABLE, NET_DISENALE, CONNECTED, DISCONNECTED, DISREGISTED, KEEP_ALIVE_TIMEOUT, RETRY
}
