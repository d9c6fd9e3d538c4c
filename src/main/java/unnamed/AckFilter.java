package unnamed;

/**
 * Needs both the AckPacket class and the ACK type; other ack types are not matched.
 */
public final class AckFilter implements PacketFilter {

	@Override
	public final boolean accept(Packet packet) {
		return packet instanceof AckPacket && PacketTypes.ACK.equals(((AckPacket)packet).getType());
	}
}
