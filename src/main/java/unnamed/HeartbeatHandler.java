/*
 * Marks the network enabled when a heartbeat packet is an ack and ignores other heartbeats; the
 * cast needs a filter that passes only heartbeats.
 */
package unnamed;

public final class HeartbeatHandler implements PacketListener {
	private NetworkController networkController;
	public HeartbeatHandler(NetworkController networkController) {
		this.networkController = networkController;
	}
	@Override
	public final void onPacket(Packet packet) {
		if (((HeartbeatPacket)packet).isAck()) {
			networkController.setEnabled(true);
		}
	}

}
