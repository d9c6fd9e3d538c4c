/*
 * On NET_DISENALE the client switches to netEnabledState and disconnects, then waits there for
 * NET_ENABLE.
 */
package unnamed;

public class NetDisabledState extends SleepState {
	@Override
	public void onEvent(PushClient client, ConnectionState event) {
		super.onEvent(client, event);
		switch (event) {
		case NET_DISENALE:
			client.setState(netEnabledState);
			client.disconnect();
			break;
		default:
			break;
		}
	}

}
