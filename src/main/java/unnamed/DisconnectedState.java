/*
 * Entered while a connection attempt is pending. CONNECTED moves to keepAliveTimeoutState.
 * DISCONNECTED or DISREGISTED moves to retryState, schedules a retry and drops the connection.
 */
package unnamed;

public final class DisconnectedState extends NetDisabledState {
	@Override
	public final void onEvent(PushClient client, ConnectionState event) {
		super.onEvent(client, event);
		switch (event) {
		case DISCONNECTED:
		case DISREGISTED:
			// disconnected to retry
			client.setState(retryState);
			client.scheduleRetry();
			client.disconnect();
			break;
		case CONNECTED:
			client.setState(keepAliveTimeoutState);
			break;
		default:
			break;
		}
	}
}
