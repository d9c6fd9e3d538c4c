/*
 * Predicate over packets: accept returns true for the packets it matches.
 */
package unnamed;

public interface PacketFilter {
	boolean accept(Packet packet);
}
