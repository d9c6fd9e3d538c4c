/*
 * Answers each pushed Notification with a receipt IQ and, when the target app is installed, passes
 * its content to that app by broadcast. A packet ID already held by LruPacketIDsUtil only gets a
 * duplicate receipt; otherwise isAppInstalled chooses between success and app-not-found.
 * NotificationFilter selects Notification packets, and processPacket casts to that type without
 * checking.
 */
package com.sankuai.mtmp.connection.packetlistener;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.sankuai.log.LogUtil;
import com.sankuai.mtmp.connection.PushConnection;
import com.sankuai.mtmp.packet.IQ;
import com.sankuai.mtmp.packet.Notification;
import com.sankuai.mtmp.packet.Packet;
import com.sankuai.mtmp.util.LruPacketIDsUtil;

import java.util.List;

public class NotificationPacketListener implements PacketListener {
    private PushConnection pushConnection;
    private Context context;
    private LogUtil logUtil;

    public NotificationPacketListener(Context context, PushConnection pushConnection, LogUtil logUtil) {
        this.pushConnection = pushConnection;
        this.context = context;
        this.logUtil = logUtil;
    }

    @Override
    public void processPacket(Packet packet) {
        // 收到通知
        Notification notification = (Notification) packet;
        String packetID = notification.getPacketID();
        String pushID = notification.getPushID();
        logUtil.d("PUSH", "packet instance of notification [id=" + packetID + "]");
        // 如果收到过重复的消息，只返回重复状态的IQ即可。
        if (LruPacketIDsUtil.contains(packetID)) {
            logUtil.d("PUSH", "notification [" + packetID + "] duplicate");
            pushConnection.send(IQ.createReceivedIQ(packetID, pushID, IQ.STATUS_DUPLICATE));
        } else {// 收到包之后，判断目的app是否安装在该设备上
            if (isAppInstalled(context, notification.getTo())) {// 已安装
                // The success receipt goes out before delivery. It is sent even when the content
                // turns out to be empty, and in that case nothing is broadcast.
                pushConnection.send(IQ.createReceivedIQ(packetID, pushID, IQ.STATUS_SUCCESS));
                String content = notification.getContent();
                if (!TextUtils.isEmpty(content)) {
                    // 发送消息给app
                    Intent intent = new Intent("com.sankuai.mtmp.message.receive");
                    // setPackage limits the broadcast to the target app, which receives its
                    // package name, push ID and content as extras.
                    intent.setPackage(notification.getTo());
                    intent.putExtra("app", notification.getTo());
                    intent.putExtra("pushid", notification.getPushID());
                    intent.putExtra("content", notification.getContent());
                    context.sendBroadcast(intent);
                }
            } else {// app不存在
                pushConnection.send(IQ.createReceivedIQ(packetID, pushID, IQ.STATUS_APP_NOT_FOUND));
            }
        }
        // The ID is recorded in every branch, including duplicates and missing apps, so a later
        // resend of the same ID is answered as a duplicate.
        LruPacketIDsUtil.addPacketID(context, packetID);
    }

    /**
     * 检查app是否存在
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Does a linear scan over all installed packages. Because TextUtils.equals is used, a null
        // packageName simply matches nothing.
        boolean result = false;
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if (TextUtils.equals(packageName, packageInfo.packageName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static class NotificationFilter implements PacketFilter {

        @Override
        public boolean accept(Packet packet) {
            return packet instanceof Notification;
        }

    }
}
