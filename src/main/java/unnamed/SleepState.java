/*
 * Gives every subclass the SLEEP case, which moves the client to wakeUpState, a state that reacts
 * only to WAKE_UP.
 */
package unnamed;

public class SleepState extends ClientState {
	@Override
	public void onEvent(PushClient client, ConnectionState event) {
		super.onEvent(client, event);
		switch (event) {
		case SLEEP:
			client.setState(wakeUpState);
			break;
		default:
			break;
		}
	}
}
