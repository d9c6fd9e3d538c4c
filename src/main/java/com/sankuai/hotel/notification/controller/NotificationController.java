/*
 * Contract for clearing notifications, scheduling the reminder alarm, and adding app messages as
 * notifications.
 */
package com.sankuai.hotel.notification.controller;

import com.sankuai.hotel.common.message.Message;

public interface NotificationController {
    public void clear();

    public void setAlarm();

    public void add(Message msgBean, boolean shouldNotify);
}
