package com.sankuai.mtmp.connection;

import com.sankuai.mtmp.connection.packetlistener.PacketFilter;
import com.sankuai.mtmp.packet.KeepAlive;
import com.sankuai.mtmp.packet.Packet;

/**
 * Passes the server's keep-alive answers.
 */
final class KeepAliveFilter implements PacketFilter {
    @Override
    public boolean accept(Packet packet) {
        return packet instanceof KeepAlive;
    }
}
