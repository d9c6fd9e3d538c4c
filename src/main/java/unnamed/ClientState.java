/*
 * Base of the client's connection state machine: onEvent logs the event name, and each subclass
 * calls it before switching on the event. The states are shared static instances with no fields,
 * so setState only swaps a reference.
 */
package unnamed;

/**
 * wakeUp     = on wakeUp event
 * netEnabled = on network enabled
 * disconnected = on disconnected
 *
 */
public class ClientState {
	public static final WakeUpState wakeUpState = new WakeUpState();
	public static final NetEnabledState netEnabledState = new NetEnabledState();
	public static final KeepAliveTimeoutState keepAliveTimeoutState = new KeepAliveTimeoutState();
	public static final DisconnectedState disconnectedState = new DisconnectedState();
	public static final RetryState retryState = new RetryState();
	public void onEvent(PushClient client, ConnectionState event) {
		client.logger.d("PUSH", "[event]" + event.name());
	}
}
