/*
 * Builds the coupon-expired notification message in a background task. On success it hands the
 * message to the callback stored through MessageLoader.setCallback; NotificationSender is that
 * callback and posts the message.
 */
package com.sankuai.hotel.notification;

import android.content.Context;
import android.net.Uri;

import com.sankuai.hotel.common.message.Message;

public class CouponMessageLoader extends MessageLoader<Message> {

    protected CouponMessageLoader(Context context) {
        super(context);
    }

    @Override
    public Message call() throws Exception {
        Message message = Message.obtainCouponExpiredNotifyMessage();
        message.setTitle("testTitle");
        message.setContent("testContent");
        Uri target = Uri.parse("ihotel://hotel.example/deal/list");
        message.setTarget(target);
        return message;
    }

    @Override
    protected void onSuccess(Message t) throws Exception {
        super.onSuccess(t);
        // callback is null unless setCallback ran first; NotificationSender.post sets it right
        // before execute().
        callback.loadSuccess(t);
    }
}
