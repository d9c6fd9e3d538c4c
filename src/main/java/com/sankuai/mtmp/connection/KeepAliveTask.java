/*
 * Each run sends one keep-alive through the client's keep-alive controller.
 */
package com.sankuai.mtmp.connection;

final class KeepAliveTask implements Runnable {
	final PushConnection client;

	KeepAliveTask(PushConnection client) {
		this.client = client;
	}

	@Override
	public final void run() {
		client.keepAliveController.sendKeepAlive();
	}

}
