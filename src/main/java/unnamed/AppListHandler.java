package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public final class AppListHandler implements PacketListener {
	private Context context;
	private PushClient client;

	public AppListHandler(Context context, PushClient client) {
		this.context = context;
		this.client = client;
	}

	/**
	 * Answers on the same packet, filled with the installed package names that occur in the query
	 * string.
	 */
	@Override
	public final void onPacket(Packet packet) {
		PackageQueryPacket pkt = (PackageQueryPacket) packet;
		String needQuery = pkt.getPackages();
		StringBuffer sb = new StringBuffer();
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> paks = pm.getInstalledPackages(0);
		List<String> asked = Arrays.asList(TextUtils.split(needQuery, ","));
		for (PackageInfo pi : paks) {
			// A name matches if it is one of the query's comma-separated entries. Each match is
			// followed by a comma, and no match gives an empty string.
			if (asked.contains(pi.packageName)) {
				sb.append(pi.packageName).append(',');
			}
		}
		pkt.setInstalledPackages(sb.toString());
		client.sendPacket(pkt);
	}

}
