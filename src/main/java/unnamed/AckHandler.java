/*
 * Casts each packet to IQ, clears its pending mark and recycles it; the cast depends on a filter
 * that passes only IQ packets.
 */
package unnamed;

import com.sankuai.mtmp.connection.packetlistener.PacketListener;
import com.sankuai.mtmp.packet.IQ;
import com.sankuai.mtmp.packet.Packet;

public final class AckHandler implements PacketListener {

	@Override
	public final void processPacket(Packet packet) {
		IQ ap = (IQ)packet;
		ap.clearPending();
		ap.recycle();
	}
}
