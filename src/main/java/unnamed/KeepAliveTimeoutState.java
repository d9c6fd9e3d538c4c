/*
 * Entered after CONNECTED: a keep-alive timeout or a disconnect moves to retryState, schedules a
 * retry and drops the connection.
 */
package unnamed;

public final class KeepAliveTimeoutState extends NetDisabledState {
	@Override
	public final void onEvent(PushClient client, ConnectionState event) {
		super.onEvent(client, event);
		switch (event) {
		case KEEP_ALIVE_TIMEOUT:
		case DISCONNECTED:
			// disconnected to retry
			client.setState(retryState);
			client.scheduleRetry();
			client.disconnect();
			break;
		default:
			break;
		}
	}
}
