package unnamed;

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

import com.sankuai.mtmp.service.MtmpService;

import java.util.HashMap;
import java.util.Map;

/**
 * Single push client. Connect attempts and state events all run on one handler thread, so
 * transitions never interleave with each other or with a connect.
 */
public final class PushClient {
	private static PushClient instance;
	private Runnable connectTask;
	private HandlerThread handlerThread;
	ClientState state;
	private Handler handler;
	private ClientConfig config;
	ConnectionCallback listener = new ConnectionListener(this);
	Session session;
	public ConnectionParams params;
	DeviceStore deviceStore;
	Context context;
	public Logger logger;
	PacketDispatcher packetDispatcher;
	private boolean started;
	KeepAliveController keepAliveController;
	NetworkController networkController;

	private PushClient(Context context) {
		this.context = context;
		logger = Logger.create(context);
		handlerThread = new HandlerThread("handler_thread");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
		config = ClientConfig.create(context);
		deviceStore = DeviceStore.create(context);
		keepAliveController = new KeepAliveController(context, this, logger);
		packetDispatcher = new PacketDispatcher(logger);
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		networkController = new NetworkController(context, telephonyManager,
				wifiManager, this);
	}

	/**
	 * The first caller's context is kept; contexts passed on later calls are ignored.
	 */
	public static PushClient getInstance(Context context) {
		if (instance == null) {
			instance = new PushClient(context);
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
		PushPreferences.setReconnectCount(0);
		params = null;
		deviceStore.clearRegisterInfo();
		postState(ConnectionState.SLEEP);
		Intent it = new Intent(context, MtmpService.class);
		it.setAction("com.example.push.wakeup");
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
	public final void postState(ConnectionState event) {
		handler.post(new StateChangeTask(this, event));
	}

	public final void setState(ClientState state) {
		this.state = state;
		logger.d("PUSH", "[state]" + state.getClass().getSimpleName());
	}

	public final void sendPacket(Packet packet) {
		packetDispatcher.dispatch(packet);
	}

	public final void keepAlive() {
		if (keepAliveController != null) {
			handler.post(new KeepAliveTask(this));
		} else {
			logger.a("PUSH", "keepAliveController == null");
		}
	}

	/**
	 * One-shot alarm 30000 ms ahead carrying the retry action. Its action differs from sleep's, so
	 * the two alarms do not replace each other.
	 */
	public final void scheduleRetry() {
		Intent it = new Intent(context, MtmpService.class);
		it.setAction("com.example.push.retry");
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
	public final void disconnect() {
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
	 * The task is kept so disconnect() can cancel it if it has not run yet.
	 */
	public final void postConnect() {
		connectTask = new ConnectTask(this);
		handler.post(connectTask);
	}

	public final void start() {
		if (!started) {
			logger.c("PUSH", "[start]");
			logger.c("PUSH", "init state");
			// Network type 0 means no network: wait in netEnabledState for NET_ENABLE instead of
			// connecting.
			if (NetworkUtils.getNetworkType(context) == 0) {
				setState(ClientState.netEnabledState);
			} else {
				setState(ClientState.disconnectedState);
				postConnect();
			}
			started = true;
		} else {
			logger.c("PUSH", "[start]started, need not to start");
		}
	}

	public final void stop() {
		if (started) {
			logger.c("PUSH", "[stop]");
			started = false;
			disconnect();
			// Null params make the next connect go through registerDevice again.
			params = null;
		} else {
			logger.c("PUSH", "[stop]unstarted, need not to stop");
		}
	}

	/**
	 * Returns true only when registration info exists, either stored or just fetched. Only then
	 * are params built from the server host and port.
	 */
	final boolean registerDevice() {
		String url = config.getRegisterUrl();
		boolean alreadyRegiest = true;
		RegisterResponse regInfo = deviceStore.getRegisterResponse();
		if (regInfo == null) {
			alreadyRegiest = false;
			logger.c("PUSH", "[connect]registing");
			try {
				Map<String, String> nvps = new HashMap<String, String>();
				nvps.put("version", "2.0");
				nvps.put("did", deviceStore.getDeviceId());
				nvps.put("aid", deviceStore.getAppId());
				nvps.put("mac", deviceStore.getMac());
				String body = NetworkUtils.post(context, url, nvps,
						"ua");
				// An empty or unparseable response leaves alreadyRegiest false, so nothing is
				// saved.
				if (TextUtils.isEmpty(body)) {
					logger.b("PUSH", "[connect]regist no result");
				} else {
					regInfo = RegisterResponse.parse(body);
					if (regInfo == null) {
						logger.b("PUSH", "[connect]regist result error:"
								+ body);
					} else {
						logger.c("PUSH", "[connect]regist success");
						deviceStore.save(regInfo, body);
						alreadyRegiest = true;
						String token = regInfo.getToken();
						// The token broadcast is limited to this app's own package.
						if (!TextUtils.isEmpty(token)) {
							PushPreferences.saveToken(token);
							Intent it = new Intent("com.example.push.token.receive");
							it.setPackage(context.getPackageName());
							it.putExtra("token", token);
							context.sendBroadcast(it);
						}
					}
				}
			} catch (Exception e) {
				logger.e("PUSH", "[connect]regist error\n"
						+ Log.getStackTraceString(e));
				// Any failure during the request or parsing counts as unregistered.
				alreadyRegiest = false;
			}
		} else {
			logger.c("PUSH",
					"[connect]recover regist info from local");
		}

		if (alreadyRegiest) {
			logger.c("PUSH",
					"[connect]regist token:" + regInfo.getToken());
			String service = config.getPath();
			// A non-numeric port makes parseInt throw NumberFormatException out of this method.
			params = new ConnectionParams(regInfo.getServer().getHost(),
					Integer.parseInt(regInfo.getServer().getPort()), service,
					new TlsOptions(SecurityMode.SSL, null, 0, null, null));
		}
		return alreadyRegiest;
	}

}
