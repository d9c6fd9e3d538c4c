/*
 * RETRY moves to disconnectedState and posts a new connection attempt; NET_DISENALE and SLEEP are
 * handled by the parents.
 */
package unnamed;

public final class RetryState extends NetDisabledState {
	@Override
	public final void onEvent(PushClient client, ConnectionState event) {
		super.onEvent(client, event);
		switch (event) {
		case RETRY:
			client.setState(disconnectedState);
			client.postConnect();
			break;
		default:
			break;
		}
	}
}
