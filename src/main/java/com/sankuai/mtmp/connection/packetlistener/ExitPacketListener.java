/*
 * Handles incoming IQ packets whose type is EXIT. ExitFilter selects them, and processPacket casts
 * to IQ because it relies on that filter having run first.
 */
package com.sankuai.mtmp.connection.packetlistener;

import com.sankuai.mtmp.packet.IQ;
import com.sankuai.mtmp.packet.Packet;

public class ExitPacketListener implements PacketListener {
    
    @Override
    public void processPacket(Packet packet) {
        // 取消注册回执
        IQ iq = (IQ) packet;
        iq.getPacketID();
        iq.getPushID();
    }

    public static class ExitFilter implements PacketFilter {

        @Override
        public boolean accept(Packet packet) {
            return packet instanceof IQ && IQ.Type.EXIT.equals(((IQ)packet).getType());
        }
    }
}
