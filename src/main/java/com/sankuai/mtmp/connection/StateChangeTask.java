package unnamed;

/**
 * The event goes to whichever state is current when this runs, not when it was posted.
 */
final class StateChangeTask implements Runnable {
	final PushClient client;
	final ConnectionState state;

	StateChangeTask(PushClient client, ConnectionState state) {
		this.client = client;
		this.state = state;
	}

	@Override
	public final void run() {
		client.state.onEvent(client, state);
	}

}
