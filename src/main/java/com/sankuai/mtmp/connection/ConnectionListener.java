/*
 * Maps connection callbacks to client events: errors and closes raise DISCONNECTED, while open and
 * authenticate do nothing.
 */
package com.sankuai.mtmp.connection;

import java.util.Random;

final class ConnectionListener implements ConnectionCallback {
	final PushConnection client;

	ConnectionListener(PushConnection client) {
		this.client = client;
	}

	@Override
	public void onOpen() {
	}

	@Override
	public void onError(Exception e) {
		client.logUtil.e("PUSH", "connection error", e);
		client.handleEvent(Event.DISCONNECTED);
	}

	@Override
	public void onAuthenticated() {
	}

	@Override
	public void onClose(String message, int code) {
		client.logUtil.i("PUSH", message);
		client.handleEvent(Event.DISCONNECTED);
	}

	@Override
	public void scheduleReconnect() {
		// nextInt(10) + 1 gives 1 to 10, so the sleep is 60000 to 600000 ms; a draw of 3 gives 4
		// minutes, 240000 ms.
		int take = new Random().nextInt(10) + 1;
		client.sleep(take * 60 * 1000);
	}

}
