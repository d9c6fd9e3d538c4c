package unnamed;

import java.util.Random;

/**
 * Errors and closes both become DISCONNECTED events on the handler thread.
 */
final class ConnectionListener implements ConnectionCallback {
	final PushClient client;

	ConnectionListener(PushClient client) {
		this.client = client;
	}

	@Override
	public void onOpen() {
	}

	@Override
	public void onError(Exception e) {
		client.logger.a("PUSH", "connection error", e);
		client.postState(ConnectionState.DISCONNECTED);
	}

	@Override
	public void onAuthenticated() {
	}

	@Override
	public void onClose(String message, int code) {
		client.logger.c("PUSH", message);
		client.postState(ConnectionState.DISCONNECTED);
	}

	@Override
	public void scheduleReconnect() {
		// Random 1 to 10 minutes, e.g. take 3 sleeps 180000 ms.
		int take = new Random().nextInt(10) + 1;
		client.sleep(take * 60 * 1000);
	}

}
