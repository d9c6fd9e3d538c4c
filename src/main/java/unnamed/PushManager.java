/*
 * Starts, stops and queries a push service shared among apps on the device. startPush first checks
 * this app's CommunicateReceiver meta-data, then resolves which installed package answers the
 * service-start action. Depending on the result, it starts that service, asks that package for a
 * token, or broadcasts an election and starts this app's own MtmpService. restartService records
 * the election time in the "push" preferences and re-enables the service and network receiver that
 * stopPush disables.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.sankuai.mtmp.MtmpManager;
import com.sankuai.mtmp.receiver.CommunicateReceiver;
import com.sankuai.mtmp.receiver.NetworkReceiver;
import com.sankuai.mtmp.service.MtmpService;
import com.sankuai.mtmp.type.MTMPStatus;
import com.sankuai.mtmp.util.Utils;

public final class PushManager {

    private static String TAG = "PUSH";

    public static void startPush(Context context) {
        // isConfigValid returns false silently when the receiver is not declared and throws when
        // it is declared with bad meta-data, so a misconfigured app fails at this call.
        if (isConfigValid(context)) {
            Intent intent = new Intent("com.sankuai.mtmp.service.start");
            PackageManager pm = context.getPackageManager();
            ResolveInfo ri = pm.resolveService(intent,
                    PackageManager.GET_META_DATA);
            if (ri != null) {
                // Services start by explicit intent only, so the leader's package is named.
                intent.setPackage(ri.serviceInfo.packageName);
            }

            // No package answers the action, so this app broadcasts an election and runs its own
            // service.
            if (ri == null) {
                restartService(context);
            } else if (TextUtils.equals(ri.serviceInfo.packageName,
                    context.getPackageName())) {
                context.startService(intent);
            } else if (TextUtils.isEmpty(MTMPStatus.getInstance(context).getToken())) {
                Intent i = new Intent("com.sankuai.mtmp.COMMUNICATE");
                i.putExtra("type", 2);
                i.putExtra("source", context.getPackageName());
                i.setPackage(ri.serviceInfo.packageName);
                context.sendBroadcast(i);
            } else {
                // Reads the other package's version from its CommunicateReceiver meta-data,
                // defaulting to "0.0.1".
                String version = Utils.getMtmpVersion(pm, ri.serviceInfo.packageName, CommunicateReceiver.class.getName(), "0.0.1");

                // When compareVersion with "0.7.2" first gives zero or less, the remote service is
                // started; otherwise that package gets a type 4 broadcast and this app starts its
                // own service.
                if (MtmpManager.compareVersion("0.7.2", version) <= 0) {
                    context.startService(intent);
                } else {
                    Intent i = new Intent("com.sankuai.mtmp.COMMUNICATE");
                    i.putExtra("type", 4);
                    i.setPackage(ri.serviceInfo.packageName);
                    context.sendBroadcast(i);

                    restartService(context);
                }
            }
        }
    }

    public static void stopPush(Context context) {
        try {
            Intent intent = new Intent(context, MtmpService.class);
            intent.setAction("com.sankuai.mtmp.service.stop");
            context.startService(intent);

            // The stop action is sent while the service is still enabled; the components are then
            // disabled until restartService enables them again.
            Utils.disableService(context, MtmpService.class);
            Utils.disableReceiver(context, NetworkReceiver.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPushToken(Context context) {
        return MTMPStatus.getInstance(context).getToken();
    }

    private static void restartService(Context context) {

        // The same timestamp is stored as electedTime and sent as the broadcast's time extra, so
        // both carry one value.
        long time = System.currentTimeMillis();
        SharedPreferences prefs = context.getSharedPreferences("push", 0);

        SharedPreferences.Editor editor = prefs.edit().putLong("electedTime",
                time);

        // Editor.apply exists only from API 9, so older devices write synchronously with commit.
        if (Build.VERSION.SDK_INT < 9) {
            editor.commit();
        } else {
            editor.apply();
        }

        Intent intent = new Intent("com.sankuai.mtmp.COMMUNICATE");
        intent.putExtra("type", 5);
        intent.putExtra("time", time);
        intent.putExtra("version", "0.7.2");
        intent.putExtra("packageName", context.getPackageName());
        context.sendBroadcast(intent);

        // Components are enabled before startService because a disabled service cannot be started.
        try {
            Utils.enableService(context, MtmpService.class);
            Utils.enableReceiver(context, NetworkReceiver.class);

            Intent bindIntent = new Intent(context, MtmpService.class);
            bindIntent.setAction("com.sankuai.mtmp.service.start");
            context.startService(bindIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isConfigValid(Context context) {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        ActivityInfo info = null;
        try {
            info = pm.getReceiverInfo(new ComponentName(context,
                    CommunicateReceiver.class), PackageManager.GET_META_DATA);
        } catch (Exception e) {
        }
        if (info == null) {
        } else if (info.metaData == null) {
            throw new RuntimeException(
                    "No metaData found in CommunicateReceiver!");
        } else {
            // The version must equal "0.7.2" exactly: a missing key becomes "0.0.1" and throws,
            // and so would "0.7.3".
            String version = Utils.getMetaDataString(info, "MTMP_VERSION", "0.0.1");
            if (!TextUtils.equals(version, "0.7.2")) {
                throw new RuntimeException(
                        "The 'MTMP_VERSION' in the metaData of MtmpService should be: 0.7.2");
            }
            // A missing or empty app key throws; true is returned only when both checks pass.
            String appKey = Utils.getMetaDataString(info, "MTMP_APPKEY", null);
            if (TextUtils.isEmpty(appKey)) {
                throw new RuntimeException(
                        "The 'MTMP_APPKEY' was not found in the metaData of MtmpService!");
            } else {
                result = true;
            }
        }
        return result;
    }

}
