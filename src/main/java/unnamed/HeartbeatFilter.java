/*
 * Matches only HeartbeatPacket instances, subclasses included.
 */
package unnamed;

public final class HeartbeatFilter implements PacketFilter {
	@Override
	public final boolean accept(Packet packet) {
		return packet instanceof HeartbeatPacket;
	}
}
