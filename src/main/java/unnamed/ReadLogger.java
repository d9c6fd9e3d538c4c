/*
 * Logs every string read through the connection's listening reader, stamped with the time and the
 * config's hash code; unlike PacketLogger, it does not check debugEnabled.
 */
package unnamed;

import android.util.Log;

import java.util.Date;

final class ReadLogger implements ReadListener {
	final MtmpConnection connection;

	ReadLogger(MtmpConnection connection) {
		this.connection = connection;
	}

	@Override
	public final void onRead(String str) {
		Log.d("SMACK", connection.dateFormat.format(new Date()) + " RCV  ("
				+ connection.config.hashCode() + "): " + str);

		if (connection.eventListener != null) {
			ConnectionEventListener debugListener = connection.eventListener;
		}
	}
}
