package unnamed;

import android.util.Log;

/**
 * One connect attempt on the handler thread, registering first when params are null.
 */
final class ConnectTask implements Runnable {
	final PushClient client;

	ConnectTask(PushClient client) {
		this.client = client;
	}

	@Override
	public final void run() {
		// limit reconnect count
		PushPreferences.setReconnectCount(PushPreferences.getReconnectCount() + 1);
		client.logger.d("PUSH", "reconnect count"
				+ PushPreferences.getReconnectCount());
		// Attempts count up since the last sleep. The sixth attempt sleeps 300000 ms instead, and
		// sleep resets the count to 0.
		if (PushPreferences.getReconnectCount() > 5) {
			client.sleep(300000L);
			return;
		}
		client.logger.c("PUSH", "[connect]");

		if (client.params == null) {
			boolean alreadyRegist = client.registerDevice();
			if (!alreadyRegist) {
				client.logger.b("PUSH", "[connect]no regist info, reconnect");
				client.postState(ConnectionState.DISREGISTED);
				return;
			}
		}

		// Each listener is paired with a filter; the handlers cast packets on the strength of
		// their filter.
		client.session = new Session(client.params);
		client.session.setCallback(client.listener);
		client.session.addListener(new ReceivePacketHandler(client.logger),
				new AcceptAllFilter());
		client.session.addListener(client.keepAliveController.keepAliveListener,
				new KeepAliveFilter());
		client.session.addListener(new NotificationHandler(client.context,
				client, client.logger), new NotificationFilter());
		client.session.addListener(new AppListHandler(client.context, client),
				new PackageQueryFilter());
		client.session.addListener(new AckHandler(), new AckFilter());
		client.session.addListener(new HeartbeatHandler(client.networkController),
				new HeartbeatFilter());
		// Any exception from connecting or starting the helpers posts DISCONNECTED, which the
		// state machine turns into a retry.
		try {
			client.session.connect();
			client.postState(ConnectionState.CONNECTED);
			client.keepAliveController.start();
			client.packetDispatcher.attach(client.session);
			client.keepAliveController.attach(client.session);
			client.packetDispatcher.start();
			client.networkController.start();
		} catch (Exception e) {
			client.logger.a("PUSH", "[connect]connect error");
			client.logger.e("PUSH", Log.getStackTraceString(e));
			client.postState(ConnectionState.DISCONNECTED);
		}
	}

}
