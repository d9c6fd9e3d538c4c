package unnamed;

import com.sankuai.mtmp.connection.packetlistener.PacketFilter;
import com.sankuai.mtmp.packet.IQ;
import com.sankuai.mtmp.packet.Packet;

/**
 * Needs both the IQ class and the ACK type; other ack types are not matched.
 */
public final class AckFilter implements PacketFilter {

	@Override
	public final boolean accept(Packet packet) {
		return packet instanceof IQ && IQ.Type.ACK.equals(((IQ)packet).getType());
	}
}
