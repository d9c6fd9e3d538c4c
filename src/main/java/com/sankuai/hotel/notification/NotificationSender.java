/*
 * Posts a local notification once its checkers allow it. obtainCoupon and obtainComment each
 * assemble a sender with its checkers and loader. post() runs the loader with this sender as the
 * callback, and loadSuccess records a coupon notice in MTAlarmManager's settings before handing
 * the message to sendMessage.
 */
package com.sankuai.hotel.notification;

import android.content.Context;

import com.sankuai.hotel.common.message.Message;
import com.sankuai.hotel.common.message.MessageSender;

import roboguice.RoboGuice;

public class NotificationSender extends MessageSender implements MessageLoader.Callback {
    private MessageLoader messageLoader;
    private final MTAlarmManager alarmManager;

    protected NotificationSender(Context context) {
        super(context);
        this.alarmManager = RoboGuice.getInjector(context).getInstance(MTAlarmManager.class);
    }

    @Override
    public void post() {
        // Nothing runs without a loader or when isValid() fails. The callback is attached just
        // before execute so that the loader's onSuccess reaches loadSuccess.
        if (isValid() && null != messageLoader) {
            messageLoader.setCallback(this).execute();
        }
    }

    public void setMessageLoader(MessageLoader loader) {
        this.messageLoader = loader;
    }

    public static MessageSender obtainCoupon(Context context) {
        NotificationSender sender = new NotificationSender(context);
        // Coupon notices need notifications enabled, a logged-in user, no notice yet today, and
        // the current time near the stored notify time.
        sender.addChecker(new NotifyEnableChecker(context));
        sender.addChecker(new UserChecker(context));
        sender.addChecker(new CouponExpiredNotifiedChecker(context));
        sender.addChecker(new TimeChecker(context));

        sender.setMessageLoader(new CouponMessageLoader(context));
        return sender;
    }

    public static MessageSender obtainComment(Context context) {
        NotificationSender sender = new NotificationSender(context);
        sender.addChecker(new UserChecker(context));
        sender.setMessageLoader(new CommentMessageLoader(context));
        return sender;
    }

    @Override
    public void loadSuccess(Message message) {
        // When the message id is 291, today is saved as notified, so CouponExpiredNotifiedChecker
        // blocks further coupon posts for the rest of the day.
        if (291 == message.getId()) {
            alarmManager.getNotifySetting().setCouponExpiredNotified();
        }
        sendMessage(message);
    }
}
