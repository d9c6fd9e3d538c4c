/*
 * Logs every string written through the connection's listening writer with the time and the
 * config's hash code, whatever the value of debugEnabled.
 */
package unnamed;

import android.util.Log;

import java.util.Date;

final class WriteLogger implements WriteListener {
	final MtmpConnection connection;

	WriteLogger(MtmpConnection connection) {
		this.connection = connection;
	}

	@Override
	public final void onWrite(String str) {
		Log.d("SMACK", connection.dateFormat.format(new Date()) + " SENT ("
				+ connection.config.hashCode() + "): " + str);

		if (connection.eventListener != null) {
			ConnectionEventListener debugListener = connection.eventListener;
		}
	}
}
