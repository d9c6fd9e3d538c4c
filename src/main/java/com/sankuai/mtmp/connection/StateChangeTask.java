/*
 * Delivers one event to whatever state object the client holds when run executes, not when the
 * task is created.
 */
package com.sankuai.mtmp.connection;

final class StateChangeTask implements Runnable {
	final PushConnection client;
	final Event state;

	StateChangeTask(PushConnection client, Event state) {
		this.client = client;
		this.state = state;
	}

	@Override
	public final void run() {
		client.state.handleEvent(client, state);
	}

}
