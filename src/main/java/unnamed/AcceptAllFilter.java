/*
 * Filter that matches every packet, so its listener sees all traffic.
 */
package unnamed;

public final class AcceptAllFilter implements PacketFilter {

	@Override
	public final boolean accept(Packet packet) {
		return true;
	}
}
