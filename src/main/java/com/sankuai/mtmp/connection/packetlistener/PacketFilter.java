/*
 * Decides which packets a paired PacketListener receives; returning true accepts the packet.
 */
package com.sankuai.mtmp.connection.packetlistener;

import com.sankuai.mtmp.packet.Packet;

public interface PacketFilter {
    /**
     * 是否观察该包
     */
    boolean accept(Packet packet);
}
