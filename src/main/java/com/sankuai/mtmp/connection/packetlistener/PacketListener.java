/*
 * Callback that handles one packet; implementations cast it to the type their filter accepts.
 */
package com.sankuai.mtmp.connection.packetlistener;

import com.sankuai.mtmp.packet.Packet;

public interface PacketListener {
    void processPacket(Packet packet);
}
