/*
 * Logs every incoming packet under the PUSH tag: keep-alives as a fixed marker line, every other
 * packet as its XML. AllPacketFilter accepts all packets, so this listener sees the whole incoming
 * traffic.
 */
package com.sankuai.mtmp.connection.packetlistener;

import com.sankuai.log.LogUtil;
import com.sankuai.mtmp.packet.KeepAlive;
import com.sankuai.mtmp.packet.Packet;

/**
 * 观察所有交互所有包快，输出logcat，方便调试
 */
public class AllPacketListener implements PacketListener {
    private LogUtil logUtil;

    public AllPacketListener(LogUtil logUtil) {
        this.logUtil = logUtil;
    }

    @Override
    public void processPacket(Packet packet) {
        if (packet instanceof KeepAlive) {
            logUtil.i("PUSH", "[keepAlive]receive");
        } else {
            logUtil.i("PUSH", "[receive]:" + packet.toXML());
        }
    }

    public static class AllPacketFilter implements PacketFilter {

        @Override
        public boolean accept(Packet packet) {
            return true;
        }
    }
}
