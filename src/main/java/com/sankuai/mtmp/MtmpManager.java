/*
 * Coordinates one shared push service among the installed apps that embed this SDK.
 * startPushService first validates the manifest configuration, then treats whichever package
 * answers the start action as the leader. With no leader it elects itself. If it is the leader, it
 * starts its own service. If another app leads, it asks that app for a token or compares versions
 * and replaces an older leader. Apps talk through COMMUNICATE broadcasts whose integer "type"
 * extra selects the message. The stop, pause and restart calls all drive this app's own
 * MtmpService through start and stop actions.
 */
package com.sankuai.mtmp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.mtmp.receiver.CommunicateReceiver;
import com.sankuai.mtmp.receiver.NetworkReceiver;
import com.sankuai.mtmp.service.MtmpService;
import com.sankuai.mtmp.type.MTMPStatus;
import com.sankuai.mtmp.util.PreferencesUtil;
import com.sankuai.mtmp.util.Utils;

public class MtmpManager {

    private static String TAG = "PUSH";

    private static void startThisPushService(Context context) {
        try {
            // The service and network receiver are enabled before the start intent is sent,
            // because stopPushService disables them and a disabled service cannot be started.
            Utils.enableService(context, MtmpService.class);
            Utils.enableReceiver(context, NetworkReceiver.class);

            Intent pushrefactorService = new Intent(context, MtmpService.class);
            pushrefactorService.setAction("com.sankuai.mtmp.service.start");

            context.startService(pushrefactorService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startPushService(Context context) {
        // Nothing happens when the CommunicateReceiver is not declared; a declared but
        // misconfigured receiver makes checkSdkLegality throw instead.
        if (checkSdkLegality(context)) {
            Intent leaderIntent = new Intent("com.sankuai.mtmp.service.start");
            PackageManager pm = context.getPackageManager();
            // Resolves the single best-matching service for the action across all installed
            // packages; null means no package declares it.
            ResolveInfo leader = pm.resolveService(leaderIntent, PackageManager.GET_META_DATA);
            if (leader != null) {
                // Services start by explicit intent only, so the leader's package is named.
                leaderIntent.setPackage(leader.serviceInfo.packageName);
            }
            if (leader == null) {

                // no leader found, elect self as leader
                electSelfAsLeader(context);
            } else if (TextUtils.equals(leader.serviceInfo.packageName, context.getPackageName())) {
                // this app is the leader
                context.startService(leaderIntent);
            } else {
                MTMPStatus ms = MTMPStatus.getInstance(context);
                // An empty token means this app has not yet heard from the leader, so it sends a
                // type 2 query carrying its own package as source and starts nothing now.
                if (TextUtils.isEmpty(ms.getToken())) {
                    // query token and wait
                    Intent queryTokenIntent = new Intent("com.sankuai.mtmp.COMMUNICATE");
                    queryTokenIntent.putExtra("type", 2);
                    queryTokenIntent.putExtra("source", context.getPackageName());
                    queryTokenIntent.setPackage(leader.serviceInfo.packageName);
                    context.sendBroadcast(queryTokenIntent);
                } else {
                    // check version
                    String leaderVersion = Utils.getMtmpVersion(pm, leader.serviceInfo.packageName, CommunicateReceiver.class.getName(),
                            "0.0.1");
                    // Ours 0.7.2 against a leader at 0.7.10 gives -1, so the leader's service is
                    // reused; only when ours is strictly newer is the old leader sent type 4 and
                    // replaced.
                    if (compareVersion(Const.SDK_VERSION, leaderVersion) <= 0) {
                        context.startService(leaderIntent);
                    } else {
                        // depose old leader
                        Intent deposeIntent = new Intent("com.sankuai.mtmp.COMMUNICATE");
                        deposeIntent.putExtra("type", 4);
                        deposeIntent.setPackage(leader.serviceInfo.packageName);
                        context.sendBroadcast(deposeIntent);

                        electSelfAsLeader(context);
                    }
                }

            }
        }
    }

    /**
     * Compares dot-separated segments left to right and returns the first non-zero difference.
     * Missing segments count as "0", so "1.0" equals "1". Numeric parsing makes "2" < "10", where
     * plain string comparison would rank "2" higher. A non-numeric segment falls back to
     * String.compareTo, so the result is only meaningful by sign.
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Integer.compare(Integer.parseInt(sa), Integer.parseInt(sb));
            } catch (NumberFormatException e) {
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static void electSelfAsLeader(Context context) {
        // elect self as leader

        long electedTime = System.currentTimeMillis();
        // The election time is saved before it is broadcast, so the stored value and the announced
        // one are the same.
        SharedPreferences sp = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        PreferencesUtil.apply(sp.edit().putLong("electedTime", electedTime));

        Intent leaderElectedIntent = new Intent("com.sankuai.mtmp.COMMUNICATE");
        leaderElectedIntent.putExtra("type", 5);
        leaderElectedIntent.putExtra("time", electedTime);
        leaderElectedIntent.putExtra("version", Const.SDK_VERSION);
        leaderElectedIntent.putExtra("packageName", context.getPackageName());
        // The type 5 announcement has no package set, so every app with a matching receiver can
        // receive the time, version and package name.
        context.sendBroadcast(leaderElectedIntent);

        MtmpManager.startThisPushService(context);
    }

    public static void stopPushService(Context context) {
        try {
            Intent pushService = new Intent(context, MtmpService.class);
            pushService.setAction("com.sankuai.mtmp.service.stop");
            // The stop intent goes out before the components are disabled, since a disabled
            // service could not receive it.
            context.startService(pushService);

            Utils.disableService(context, MtmpService.class);
            Utils.disableReceiver(context, NetworkReceiver.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void pausePushService(Context context) {
        try {
            // Sends the same stop intent as stopPushService but leaves the service and receiver
            // enabled, so a later start still works.
            Intent pushService = new Intent(context, MtmpService.class);
            pushService.setAction("com.sankuai.mtmp.service.stop");
            context.startService(pushService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void restartService(Context context, int hb_wrong_total_count, int minTimeDelay) {
        try {
            Intent intent = new Intent(context, MtmpService.class);
            intent.setAction("com.sankuai.mtmp.service.start");
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);

            int min_delaytime = 3000;
            // A requested delay above 3000 ms is used as given; anything at or below 3000 becomes
            // 10000 ms, e.g. 2000 → 10000 and 5000 → 5000.
            if (minTimeDelay > min_delaytime) {
                min_delaytime = minTimeDelay;
            } else {
                min_delaytime = 10000;
            }

            long delaytime = System.currentTimeMillis() + min_delaytime;

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Cancelling first replaces any restart already scheduled with an equal PendingIntent,
            // so only one is pending; RTC does not wake a sleeping device.
            alarmManager.cancel(pendingIntent);
            alarmManager.set(AlarmManager.RTC, delaytime, pendingIntent);

            // The running service is stopped now; the alarm later sends the start action to bring
            // it back.
            pausePushService(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查SDK的二方参数是否正确配置
     */
    public static boolean checkSdkLegality(Context context) {
        // require manifest of partner contains CommunicateReceiver.class receiver with correct metadata
        boolean res = false;
        // Returns false only when the CommunicateReceiver cannot be looked up. A declared receiver
        // throws if it lacks metadata, or if its MTMP_VERSION differs from Const.SDK_VERSION (an
        // absent value defaults to "0.0.1" and fails). It also throws if its MTMP_APPKEY is empty.
        PackageManager pm = context.getPackageManager();
        ActivityInfo info = null;
        try {
            ComponentName component = new ComponentName(context, CommunicateReceiver.class);
            info = pm.getReceiverInfo(component, PackageManager.GET_META_DATA);
        } catch (Exception e) {

        }
        if (info == null) {
            res = false;
        } else {
            // check metadata node
            Bundle bundle = info.metaData;
            if (bundle == null) {
                throw new RuntimeException("No metaData found in CommunicateReceiver!");
            } else {
                // sdk version
                String mtmpVersion = Utils.getMetaDataString(info, "MTMP_VERSION", "0.0.1");
                if (!TextUtils.equals(mtmpVersion, Const.SDK_VERSION)) {
                    throw new RuntimeException("The 'MTMP_VERSION' in the metaData of MtmpService should be: " + Const.SDK_VERSION);
                } else {
                    // appkey
                    String appKey = Utils.getMetaDataString(info, "MTMP_APPKEY", null);
                    if (TextUtils.isEmpty(appKey)) {
                        throw new RuntimeException("The 'MTMP_APPKEY' was not found in the metaData of MtmpService!");
                    } else {
                        res = true;
                    }
                }
            }
        }

        return res;
    }

    /**
     * 获得接口协议传递用的token
     */
    public static String getToken(Context context) {
        // Reads the token from the shared MTMPStatus instance; an empty value is what
        // startPushService treats as not yet received.
        MTMPStatus ms = MTMPStatus.getInstance(context);
        return ms.getToken();
    }

    /**
     * 获得连接状态
     */
    public static String getStatus(Context context) {
        MTMPStatus ms = MTMPStatus.getInstance(context);
        return ms.toString();
    }
}
