/*
 * NET_ENABLE moves to disconnectedState and posts a connection attempt; SLEEP is handled by the
 * parent.
 */
package unnamed;

public final class NetEnabledState extends SleepState {
	@Override
	public final void onEvent(PushClient client, ConnectionState event) {
		super.onEvent(client, event);
		switch (event) {
		case NET_ENABLE:
			client.setState(disconnectedState);
			client.postConnect();
			break;
		default:
			break;
		}
	}
}
