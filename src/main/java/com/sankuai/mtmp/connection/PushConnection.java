package com.sankuai.mtmp.connection;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.log.LogUtil;
import com.sankuai.mtmp.Connection;
import com.sankuai.mtmp.connection.state.State;
import com.sankuai.mtmp.packet.Packet;
import com.sankuai.mtmp.service.MtmpService;
import com.sankuai.mtmp.type.MTMPConfig;
import com.sankuai.mtmp.type.MTMPStatus;
import com.sankuai.mtmp.type.RegistResult;
import com.sankuai.mtmp.util.NetworkUtils;
import com.sankuai.mtmp.util.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Single push client. Connect attempts and state events all run on one handler thread, so
 * transitions never interleave with each other or with a connect.
 */
public final class PushConnection {
	private static PushConnection instance;
	private Runnable connectTask;
	private HandlerThread handlerThread;
	State state;
	private Handler handler;
	private MTMPConfig config;
	ConnectionCallback listener = new ConnectionListener(this);
	Connection session;
	public ConnectionParams params;
	MTMPStatus deviceStore;
	Context context;
	public LogUtil logUtil;
	PacketDispatcher packetDispatcher;
	private boolean started;
	KeepAliveController keepAliveController;
	CellController networkController;

	private PushConnection(Context context) {
		this.context = context;
		logUtil = LogUtil.getInstance(context);
		handlerThread = new HandlerThread("handler_thread");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
		config = MTMPConfig.getInstance(context);
		deviceStore = MTMPStatus.getInstance(context);
		keepAliveController = new KeepAliveController(context, this, logUtil);
		packetDispatcher = new PacketDispatcher(logUtil);
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		networkController = new CellController(context, telephonyManager,
				wifiManager, this);
	}

	/**
	 * The first caller's context is kept; contexts passed on later calls are ignored.
	 */
	public static PushConnection getInstance(Context context) {
		if (instance == null) {
			instance = new PushConnection(context);
		}
		return instance;
	}

	public final Context getContext() {
		return context;
	}

	/**
	 * Clears the reconnect count, the params and the stored registration so the next connect
	 * registers again. Then arms an alarm that sends the wakeup action to the service after
	 * millis, e.g. 300000 means five minutes.
	 */
	public final void sleep(long millis) {
		PreferencesUtil.setReconnectCount(0);
		params = null;
		deviceStore.removeRegistInfo();
		handleEvent(Event.SLEEP);
		Intent it = new Intent(context, MtmpService.class);
		it.setAction(MtmpService.WAKEUP_ACTION);
		PendingIntent pIntent = PendingIntent
				.getService(context, 0, it, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + millis, pIntent);
	}

	/**
	 * Queued on the handler thread rather than applied here, so the current state sees events in
	 * posting order.
	 */
	public final void handleEvent(Event event) {
		handler.post(new StateChangeTask(this, event));
	}

	public final void setState(State state) {
		this.state = state;
		logUtil.d("PUSH", "[state]" + state.getClass().getSimpleName());
	}

	public final void send(Packet packet) {
		packetDispatcher.dispatch(packet);
	}

	public final void onKeepAlive() {
		if (keepAliveController != null) {
			handler.post(new KeepAliveTask(this));
		} else {
			logUtil.e("PUSH", "keepAliveController == null");
		}
	}

	/**
	 * One-shot alarm 30000 ms ahead carrying the retry action. Its action differs from sleep's, so
	 * the two alarms do not replace each other.
	 */
	public final void retry() {
		Intent it = new Intent(context, MtmpService.class);
		it.setAction(MtmpService.RETRY_ACTION);
		PendingIntent pIntent = PendingIntent.getService(context, 0, it, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + 30000L, pIntent);
	}

	/**
	 * The pending connect task is cancelled before the session is dropped. The session reference
	 * is cleared even when it was not connected.
	 */
	public final void clearConnection() {
		keepAliveController.stop();
		networkController.stop();
		if (connectTask != null) {
			handler.removeCallbacks(connectTask);
		}
		if (session != null) {
			if (session.isConnected()) {
				session.close();
			}
			session = null;
		}
	}

	/**
	 * The task is kept so clearConnection() can cancel it if it has not run yet.
	 */
	public final void connect() {
		connectTask = new ConnectTask(this);
		handler.post(connectTask);
	}

	public final void start() {
		if (!started) {
			logUtil.i("PUSH", "[start]");
			logUtil.i("PUSH", "init state");
			// Network type 0 means no network: wait in netDisableState for NET_ENABLE instead of
			// connecting.
			if (NetworkUtils.getNetworkType(context) == 0) {
				setState(State.netDisableState);
			} else {
				setState(State.connectingState);
				connect();
			}
			started = true;
		} else {
			logUtil.i("PUSH", "[start]started, need not to start");
		}
	}

	public final void stop() {
		if (started) {
			logUtil.i("PUSH", "[stop]");
			started = false;
			clearConnection();
			// Null params make the next connect go through registerDevice again.
			params = null;
		} else {
			logUtil.i("PUSH", "[stop]unstarted, need not to stop");
		}
	}

	/**
	 * Returns true only when registration info exists, either stored or just fetched. Only then
	 * are params built from the server host and port.
	 */
	final boolean registerDevice() {
		String url = config.getMtmpUrl();
		boolean alreadyRegiest = true;
		RegistResult regInfo = deviceStore.getRegistInfo();
		if (regInfo == null) {
			alreadyRegiest = false;
			logUtil.i("PUSH", "[connect]registing");
			try {
				Map<String, String> nvps = new HashMap<String, String>();
				nvps.put("version", "2.0");
				nvps.put("did", deviceStore.getDeviceID());
				nvps.put("aid", deviceStore.getAndroidID());
				nvps.put("mac", deviceStore.getWiFiMac());
				String body = NetworkUtils.getStringByPost(context, url, nvps,
						"ua");
				// An empty or unparseable response leaves alreadyRegiest false, so nothing is
				// saved.
				if (TextUtils.isEmpty(body)) {
					logUtil.w("PUSH", "[connect]regist no result");
				} else {
					regInfo = RegistResult.handleRegistResult(body);
					if (regInfo == null) {
						logUtil.w("PUSH", "[connect]regist result error:"
								+ body);
					} else {
						logUtil.i("PUSH", "[connect]regist success");
						deviceStore.saveRegistResult(regInfo, body);
						alreadyRegiest = true;
						String token = regInfo.getToken();
						// The token broadcast is limited to this app's own package.
						if (!TextUtils.isEmpty(token)) {
							PreferencesUtil.saveTokenToSharedpref(token);
							Intent it = new Intent(MtmpService.RECEIVE_TOKEN_ACTION);
							it.setPackage(context.getPackageName());
							it.putExtra("token", token);
							context.sendBroadcast(it);
						}
					}
				}
			} catch (Exception e) {
				logUtil.v("PUSH", "[connect]regist error\n"
						+ Log.getStackTraceString(e));
				// Any failure during the request or parsing counts as unregistered.
				alreadyRegiest = false;
			}
		} else {
			logUtil.i("PUSH",
					"[connect]recover regist info from local");
		}

		if (alreadyRegiest) {
			logUtil.i("PUSH",
					"[connect]regist token:" + regInfo.getToken());
			String service = config.getMtmpServiceName();
			// A non-numeric port makes parseInt throw NumberFormatException out of this method.
			params = new ConnectionParams(regInfo.getServerInfo().getHost(),
					Integer.parseInt(regInfo.getServerInfo().getPort()), service,
					new TlsOptions(SecurityMode.SSL, null, 0, null, null));
		}
		return alreadyRegiest;
	}

}
