package com.sankuai.mtmp.connection.packetlistener;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.sankuai.mtmp.connection.PushConnection;
import com.sankuai.mtmp.packet.AppList;
import com.sankuai.mtmp.packet.Packet;

import java.util.Arrays;
import java.util.List;

/**
 * 用于观察当前收到的app包，并将包中的已安装的app筛选后提交到服务器。
 */
public class AppListPacketListener implements PacketListener {
    private Context context;
    private PushConnection pushConnection;

    public AppListPacketListener(Context context, PushConnection pushConnection) {
        this.context = context;
        this.pushConnection = pushConnection;
    }

    @Override
    public void processPacket(Packet packet) {
        // 已安装App检查
        AppList applist = (AppList) packet;
        String apps = applist.getApps();
        StringBuffer installedApps = new StringBuffer();
        // The server's list is matched entry by entry, split at commas. Matches are joined with a
        // trailing comma, e.g. "com.a,com.b,". If none match, an empty string is sent back in the
        // same packet.
        List<String> asked = Arrays.asList(TextUtils.split(apps, ","));
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if (asked.contains(packageInfo.packageName)) {
                installedApps.append(packageInfo.packageName).append(',');
            }
        }
        applist.setApps(installedApps.toString());
        pushConnection.send(applist);
    }

    public static class AppListFilter implements PacketFilter {

        @Override
        public boolean accept(Packet packet) {
            return packet instanceof AppList;
        }
    }
}
