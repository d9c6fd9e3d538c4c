package com.sankuai.mtmp;

import com.sankuai.mtmp.packet.Packet;

/**
 * Interface that allows for implementing classes to intercept
 * packets being sent to the server.
 */
public interface PacketInterceptor {

    /**
     * Process the packet that is about to be sent to the server.
     *
     * @param packet the packet that is going to be sent to the server
     */
    public void interceptPacket(Packet packet);
    
}
