/*
 * Runs one connection attempt for a PushConnection and reports the outcome through
 * client.handleEvent. It counts the attempt and makes sure registration exists. It then builds a
 * Connection from client.params, registers one listener and filter pair per packet kind, and
 * connects. On success it raises CONNECTED and starts the keep-alive controller, the packet
 * dispatcher and the network controller on the new session.
 */
package com.sankuai.mtmp.connection;

import android.util.Log;

import com.sankuai.mtmp.Connection;
import com.sankuai.mtmp.connection.packetlistener.AllPacketListener;
import com.sankuai.mtmp.connection.packetlistener.AppListPacketListener;
import com.sankuai.mtmp.connection.packetlistener.ExitPacketListener;
import com.sankuai.mtmp.connection.packetlistener.NotificationPacketListener;
import com.sankuai.mtmp.connection.packetlistener.SettingsPacketListener;
import com.sankuai.mtmp.util.PreferencesUtil;

import unnamed.AckFilter;
import unnamed.AckHandler;

final class ConnectTask implements Runnable {
	final PushConnection client;

	ConnectTask(PushConnection client) {
		this.client = client;
	}

	@Override
	public final void run() {
		// limit reconnect count
		PreferencesUtil.setReconnectCount(PreferencesUtil.getReconnectCount() + 1);
		client.logUtil.d("PUSH", "reconnect count"
				+ PreferencesUtil.getReconnectCount());
		// The count is saved before this check, so the sixth attempt is the first to sleep 300000
		// ms (five minutes) and return without connecting; this method never lowers the count.
		if (PreferencesUtil.getReconnectCount() > 5) {
			client.sleep(300000L);
			return;
		}
		client.logUtil.i("PUSH", "[connect]");

		// With no params the device is registered first; if registerDevice returns false the
		// attempt ends with DISREGISTED.
		if (client.params == null) {
			boolean alreadyRegist = client.registerDevice();
			if (!alreadyRegist) {
				client.logUtil.w("PUSH", "[connect]no regist info, reconnect");
				client.handleEvent(Event.DISREGISTED);
				return;
			}
		}

		client.session = new Connection(client.params);
		client.session.setCallback(client.listener);
		client.session.addListener(new AllPacketListener(client.logUtil),
				new AllPacketListener.AllPacketFilter());
		client.session.addListener(client.keepAliveController.keepAliveListener,
				new KeepAliveFilter());
		client.session.addListener(new NotificationPacketListener(client.context,
				client, client.logUtil), new NotificationPacketListener.NotificationFilter());
		client.session.addListener(new AppListPacketListener(client.context, client),
				new AppListPacketListener.AppListFilter());
		client.session.addListener(new AckHandler(), new AckFilter());
		client.session.addListener(new SettingsPacketListener(client.networkController),
				new SettingsPacketListener.SettingsFilter());
		client.session.addListener(new ExitPacketListener(), new ExitPacketListener.ExitFilter());
		try {
			client.session.connect();
			// CONNECTED is raised before the controllers start, so an exception from any later
			// call here also reaches the catch and raises DISCONNECTED.
			client.handleEvent(Event.CONNECTED);
			client.keepAliveController.start();
			client.packetDispatcher.attach(client.session);
			client.keepAliveController.attach(client.session);
			client.packetDispatcher.start();
			client.networkController.start();
		} catch (Exception e) {
			client.logUtil.e("PUSH", "[connect]connect error");
			client.logUtil.v("PUSH", Log.getStackTraceString(e));
			client.handleEvent(Event.DISCONNECTED);
		}
	}

}
