/*
 * Turns push broadcasts into system notifications. handleReceive accepts only broadcasts addressed
 * to this package and parses the JSON content. For alert type 10 it filters by user id and app
 * version, requires a title or message and a target uri, then builds a VIEW intent carrying a
 * back-stack string from UriMachHelper. That intent is wrapped in a PendingIntent for the first
 * component kind that resolves it (activity, then receiver, then service), and the static notify
 * methods post it. Any exception is logged and the broadcast is dropped.
 */
package com.sankuai.hotel.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.meituan.model.account.UserCenter;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import roboguice.receiver.RoboBroadcastReceiver;
import roboguice.util.Ln;

public class PushMessageReceiver extends RoboBroadcastReceiver {

    private static final int TYPE_INTERACTIVE = 10;

    @Inject
    protected UserCenter userCenter;

    @Override
    public void handleReceive(Context context, Intent intent) {
        super.handleReceive(context, intent);

        try {
            String content = intent.getStringExtra("content");

            /*
            参数说明:
            "at":Alert Type,现在只有10
            "ver":App版本，只有包含当前版本或者空才显示，多个值以逗号分隔("3.7.5,3.7.6")
            "uid":只有等于当前用户或者空才显示
            "title":前台显示的标题
            "message":前台显示的内容
            "sound":可选，自定义提示音
            "uri":点击后的响应动作，必填
             */
            String app = intent.getStringExtra("app");
            // Messages whose app extra is missing or names another package are dropped.
            if (TextUtils.isEmpty(app) || !TextUtils.equals(app, context.getPackageName())) {
                return;
            }

            // Missing or malformed content throws here and is caught at the bottom, so no
            // notification appears.
            JSONObject jo = new JSONObject(content);
            // A missing "at" yields -1, which matches no case, so the message is ignored.
            int alertType = jo.optInt("at", -1);
            switch (alertType) {
                case TYPE_INTERACTIVE: {
                    int uid = jo.optInt("uid", -1);
                    String versions = jo.optString("ver", null);
                    String title = jo.optString("title", null);
                    String message = jo.optString("message", null);
                    String sound = jo.optString("sound", null);
                    String uri = jo.optString("uri", null);

                    // A uid of zero or less, including the -1 default, targets every user; a
                    // positive uid must equal the signed-in user's id.
                    if (uid > 0 && uid != userCenter.getUserId()) {
                        return;
                    }
                    if (!TextUtils.isEmpty(versions)) {
                        // Each comma-separated entry is compared by exact string equality, so
                        // spaces around commas prevent a match.
                        String[] vers = TextUtils.split(versions, ",");
                        if (vers.length > 0 && !Arrays.asList(vers).contains(AppConfig.sVersionName)) {
                            return;
                        }
                    }

                    if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
                        //无内容提醒
                        return;
                    }
                    if (TextUtils.isEmpty(uri)) {
                        return;
                    }
                    // The id is elapsed milliseconds truncated to int, so separate pushes get
                    // distinct ids and do not replace each other.
                    int handlerId = Long.valueOf(SystemClock.elapsedRealtime()).intValue();
                    Intent handlerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

                    //gen task stack
                    String tasks = new UriMachHelper(Uri.parse(uri)).getBackStackUri();
                    // task_stack and from_push travel with the intent to whichever component
                    // handles the uri.
                    handlerIntent.putExtra("task_stack", tasks);
                    handlerIntent.putExtra("from_push", true);

                    // Activities are preferred, then broadcast receivers, then services; if
                    // nothing resolves the uri, no notification is posted.
                    List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(handlerIntent, 0);
                    if (resInfos != null && !resInfos.isEmpty()) {
                        //Activities
                        notify(context, handlerId, R.drawable.android_icon, title, title, message, sound, handlerIntent);
                    } else if ((resInfos = context.getPackageManager().queryBroadcastReceivers(handlerIntent, 0)) != null && !resInfos.isEmpty()) {
                        //Broadcast Receivers
                        notify(context, handlerId, R.drawable.android_icon, title, title, message, sound,
                                PendingIntent.getBroadcast(context, UUID.randomUUID().hashCode(), handlerIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                    } else if ((resInfos = context.getPackageManager().queryIntentServices(handlerIntent, 0)) != null && !resInfos.isEmpty()) {
                        //Services
                        notify(context, handlerId, R.drawable.android_icon, title, title, message, sound,
                                PendingIntent.getService(context, UUID.randomUUID().hashCode(), handlerIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            Ln.e(ex);
        }
    }

    public static void notify(Context context, int notificationId, int notifyIconId, String tickerText,
                              String title, String text, String sound,
                              Intent targetIntent) {
        // A random request code makes each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
        // overwrite the extras of an earlier notification built from an equal intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                UUID.randomUUID().hashCode(),
                targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notify(context, notificationId, notifyIconId, tickerText, title, text, sound, pendingIntent);
    }

    private static void notify(Context context, int notificationId, int notifyIconId, String tickerText,
                               String title, String text, String sound,
                               PendingIntent pendingIntent) {

        // Auto-cancel removes the notification when tapped. DEFAULT_SOUND is set here whatever the
        // sound argument is.
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(notifyIconId)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .build();

        //使用默认声音
        if (sound != null) {
            // Null and empty sound both keep the default sound; any other value is parsed as a uri
            // and played instead.
            if(sound.length() == 0) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            } else {
                notification.sound = Uri.parse(sound);
            }
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already shown replaces that notification.
        mNotificationManager.notify(notificationId, notification);
    }
}
