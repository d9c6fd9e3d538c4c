/*
 * Logs each received packet as XML, stamped with the time and the config's hash code, only while
 * MtmpConnection.debugEnabled is true; otherwise it does nothing.
 */
package unnamed;

import android.util.Log;

import java.util.Date;

final class PacketLogger implements PacketListener {
	final MtmpConnection connection;

	PacketLogger(MtmpConnection connection) {
		this.connection = connection;
	}

	@Override
	public final void onPacket(Packet packet) {
		if (MtmpConnection.debugEnabled) {
			Log.d("SMACK", connection.dateFormat.format(new Date())
					+ " RCV PKT (" + connection.config.hashCode() + "): "
					+ packet.toXml());
		}
	}
}
