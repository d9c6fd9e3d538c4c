/*
 * Coordinates push state between apps through broadcasts on one action, branching on an integer
 * "type" extra. Token broadcasts and token responses overwrite the token held by the MTMPStatus
 * singleton. A token query is answered with a broadcast aimed back at the asking package. A depose
 * message stops this app's push service. An election message compares a stored elected time, a
 * library version and package names to decide whether this app should stop its own push service. A
 * separate token action from MtmpService also overwrites the stored token.
 */
package com.sankuai.mtmp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sankuai.mtmp.MtmpManager;
import com.sankuai.mtmp.service.MtmpService;
import com.sankuai.mtmp.type.MTMPStatus;

public class CommunicateReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.sankuai.mtmp.COMMUNICATE";
    public static final int TYPE_TOKEN_BROADCAST = 1;// 广播token
    public static final int TYPE_TOKEN_QUERY = 2;// 请求token
    public static final int TYPE_TOKEN_RESPONSE = 3;// 响应token请求

    public static final int TYPE_DEPOSE = 4;// 响应主从决定, 降级

    public static final int TYPE_LEADER_ELECTED = 5;//选主


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION.equals(action)) {
            // A missing "type" extra yields -1, which falls through to the default branch and does
            // nothing.
            int type = intent.getIntExtra("type", -1);
            Intent pushService;
            MTMPStatus status;
            String token;
            switch (type) {
                case TYPE_TOKEN_BROADCAST:
                    // 收到token广播时，覆盖本地token
                    token = intent.getStringExtra("token");
                    status = MTMPStatus.getInstance(context);
                    status.setToken(token);
                    break;
                case TYPE_TOKEN_QUERY:
                    // 收到token请求时，返回token
                    status = MTMPStatus.getInstance(context);
                    token = status.getToken();
                    if (!TextUtils.isEmpty(token)) {
                        Intent response = new Intent(ACTION);
                        // The reply is limited to the package named in the "source" extra, so only
                        // the app that asked receives the token.
                        response.setPackage(intent.getStringExtra("source"));
                        response.putExtra("type", TYPE_TOKEN_RESPONSE);
                        response.putExtra("token", token);
                        context.sendBroadcast(response);
                    } else {
                        // 本地也没有token，只构造启动push service的intent，并不发送
                        pushService = new Intent(context, MtmpService.class);
                        pushService.setAction(MtmpService.START_PUSH_SERVICE);
                    }

                    break;
                case TYPE_TOKEN_RESPONSE:
                    // 收到token时，覆盖本地token，并启动push service
                    token = intent.getStringExtra("token");
                    status = MTMPStatus.getInstance(context);
                    status.setToken(token);
                    MtmpManager.startPushService(context);
                    break;
                // The literal 4 matches TYPE_DEPOSE. Receiving it stops this app's push service
                // without any further checks.
                case 4:
                    // 被从降级
                    MtmpManager.stopPushService(context);
                    break;
                case 5:
                    // 选主逻辑
                    SharedPreferences pre = context.getSharedPreferences("push", Context.MODE_PRIVATE);
                    // Both times default to -1 when absent, so two apps that never stored or sent
                    // a time compare as equal and go to the version and name tie-breaks.
                    long elected = pre.getLong("electedTime", -1);
                    long target = intent.getLongExtra("time", -1);

                    // This version literal matches the suffix MtmpService appends to analytics
                    // event ids. Both must change together.
                    String version = "0.7.2";
                    String targetVersion = intent.getStringExtra("version");
                    String name = context.getPackageName();
                    String targetName = intent.getStringExtra("packageName");

                    boolean needStop = false;
                    // The app that holds the later elected time steps down. For example, a stored
                    // 200 against an incoming 100 stops this service, while 100 against 200 keeps
                    // it running. On equal times with equal versions, the case-insensitively
                    // smaller package name stops, so "com.a" yields to "com.b". With different
                    // versions, this app stops when compareVersion ranks its own version lower.
                    if (elected == target) {
                        if (version.equals(targetVersion)) {
                            needStop = (String.CASE_INSENSITIVE_ORDER.compare(name, targetName) < 0);
                        } else {
                            needStop = (MtmpManager.compareVersion(version, targetVersion) < 0);
                        }
                    } else {
                        needStop = (elected > target);
                    }

                    if (needStop) {
                        MtmpManager.stopPushService(context);
                    }
                    break;
                default:
                    break;
            }
        } else if (MtmpService.RECEIVE_TOKEN_ACTION.equals(action)) {
            String token = intent.getStringExtra("token");
            MTMPStatus status = MTMPStatus.getInstance(context);
            status.setToken(token);
        }
    }
}
