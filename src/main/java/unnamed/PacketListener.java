/*
 * Callback that is handed each packet through onPacket.
 */
package unnamed;

public interface PacketListener {
	void onPacket(Packet packet);
}
