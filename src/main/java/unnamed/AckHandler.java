package unnamed;

/**
 * Reached only through AckFilter, so the cast holds. Pending is cleared before the packet is
 * recycled.
 */
public final class AckHandler implements PacketListener {

	@Override
	public final void onPacket(Packet packet) {
		AckPacket ap = (AckPacket)packet;
		ap.clearPending();
		ap.recycle();
	}
}
