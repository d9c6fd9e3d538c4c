/*
 * Message loader that NotificationSender.obtainComment attaches to its comment sender, where it
 * runs as a background task.
 */
package com.sankuai.hotel.notification;

import android.content.Context;

import com.sankuai.hotel.common.message.Message;

public class CommentMessageLoader extends MessageLoader<Message> {

    protected CommentMessageLoader(Context context) {
        super(context);
    }

    @Override
    public Message call() throws Exception {
        return null;
    }
}
