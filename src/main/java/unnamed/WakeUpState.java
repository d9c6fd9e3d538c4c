/*
 * On WAKE_UP, a network type other than 0 starts a connection attempt from disconnectedState,
 * while 0 moves to netEnabledState to wait for NET_ENABLE.
 */
package unnamed;

public final class WakeUpState extends ClientState {
	@Override
	public final void onEvent(PushClient client, ConnectionState event) {
		super.onEvent(client, event);
		switch (event) {
		case WAKE_UP:
			if (NetworkUtils.getNetworkType(client.getContext()) != 0) {
				client.setState(disconnectedState);
				client.postConnect();
			} else {
				client.setState(netEnabledState);
			}
			break;
		default:
			break;
		}
	}
}
