/*
 * Handles each notification packet. An id already seen is acked as duplicate. Otherwise the target
 * app's install status picks either an OK ack plus a broadcast to that app, or a not-installed
 * ack. Each path sends exactly one ack, and then the id is recorded with MessageStore.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

public final class NotificationHandler implements PacketListener {
	private PushClient client;
	private Context context;
	private Logger logger;

	public NotificationHandler(Context context, PushClient client, Logger logger) {
		this.client = client;
		this.context = context;
		this.logger = logger;
	}

	/**
	 * Scans the whole installed-package list on every call, comparing names with TextUtils.equals,
	 * so a null pkg matches no package and gives false.
	 */
	private static boolean isPackageInstalled(Context context, String pkg) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> paks = pm.getInstalledPackages(0);
		boolean installed = false;
		for (PackageInfo pi : paks) {
			if (TextUtils.equals(pkg, pi.packageName)) {
				installed = true;
				break;
			}
		}
		return installed;
	}

	@Override
	public final void onPacket(Packet packet) {
		NotificationPacket np = (NotificationPacket) packet;
		String id = np.getId();
		String pushId = np.getPushId();
		logger.d("PUSH", "packet instance of notification [id=" + id
				+ "]");
		// duplicate. send ack, don't broadcast message
		if (MessageStore.isDuplicate(id)) {
			logger.d("PUSH", "notification [" + id + "] duplicate");
			AckPacket ap = AckPacket.create(id, pushId,
					AckPacket.STATUS_DUPLICATE);
			client.sendPacket(ap);
		} else {
			// app exists ?
			String pakName = np.getApp();
			if (isPackageInstalled(context, pakName)) {
				AckPacket ap = AckPacket
						.create(id, pushId, AckPacket.STATUS_OK);
				client.sendPacket(ap);
				// The OK ack has already been sent even when content is empty; only the broadcast
				// is skipped.
				if (!TextUtils.isEmpty(np.getContent())) {
					Intent it = new Intent("com.example.push.message.receive");
					// setPackage limits delivery of the broadcast to receivers in the target app.
					it.setPackage(pakName);
					it.putExtra("app", np.getApp());
					it.putExtra("pushid", np.getPushId());
					it.putExtra("content", np.getContent());
					context.sendBroadcast(it);
				}
			} else {
				// app not installed
				AckPacket ap = AckPacket.create(id, pushId,
						AckPacket.STATUS_NOT_INSTALLED);
				client.sendPacket(ap);
			}
		}
		// record this message
		MessageStore.record(context, id);
	}
}
