/*
 * Subclasses collect conditions with addChecker and implement post(). sendMessage forwards a
 * non-null message to the notification controller for this context and never consults the
 * checkers, so the subclass decides when isValid is asked.
 */
package com.sankuai.hotel.common.message;

import android.content.Context;

import com.sankuai.hotel.notification.controller.BaseNotificationController;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a message once every checker added to it passes; subclasses decide in post() where the
 * message comes from.
 */
public abstract class MessageSender {

    protected final Context context;
    private final List<MessageChecker> checkers = new ArrayList<MessageChecker>();

    protected MessageSender(Context context) {
        this.context = context;
    }

    public void addChecker(MessageChecker checker) {
        checkers.add(checker);
    }

    /**
     * With no checkers added this returns true; the first failing checker ends the loop, so later
     * ones are not called.
     */
    public boolean isValid() {
        for (MessageChecker checker : checkers) {
            if (!checker.isValid()) {
                return false;
            }
        }
        return true;
    }

    public abstract void post();

    protected void sendMessage(Message message) {
        if (message != null) {
            BaseNotificationController.getInstance(context).add(message, true);
        }
    }
}
