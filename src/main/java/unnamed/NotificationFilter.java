/*
 * Matches only NotificationPacket instances, subclasses included.
 */
package unnamed;

public final class NotificationFilter implements PacketFilter {
	@Override
	public final boolean accept(Packet packet) {
		return packet instanceof NotificationPacket;
	}

}
