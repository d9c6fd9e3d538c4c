/*
 * Logs received packets through logger.c: keep-alives get a short fixed line, and every other
 * packet is logged in full as XML.
 */
package unnamed;

public final class ReceivePacketHandler implements PacketListener {
	private Logger logger;
	public ReceivePacketHandler(Logger logger) {
		this.logger = logger;
	}
	@Override
	public final void onPacket(Packet packet) {
		if (packet instanceof KeepAlivePacket) {
			logger.c("PUSH", "[keepAlive]receive");
		} else {
			logger.c("PUSH", "[receive]:" + packet.toXml());
		}
	}
}
