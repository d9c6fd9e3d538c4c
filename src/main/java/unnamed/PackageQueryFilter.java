/*
 * Matches only PackageQueryPacket instances, subclasses included.
 */
package unnamed;

public final class PackageQueryFilter implements PacketFilter {
	@Override
	public final boolean accept(Packet packet) {
		return packet instanceof PackageQueryPacket;
	}
}
