/*
 * Mutable holder whose id is fixed at construction, while title, content, target and bundle stay
 * null until their setters run, so a reader must allow for any of them being unset.
 */
package com.sankuai.hotel.common.message;

import android.net.Uri;
import android.os.Bundle;

/**
 * A message shown to the user as a notification: id, title, content, the URI opened on a tap and
 * extras for that intent. A new message with the same id replaces the one in the tray.
 */
public class Message {

    /**
     * The id obtainCouponExpiredNotifyMessage gives; any other message built with this id collides
     * with it.
     */
    public static final int ID_COUPON_EXPIRED = 291;

    private final int id;
    private String title;
    private String content;
    private Uri target;
    private Bundle bundle;

    public Message(int id) {
        this.id = id;
    }

    /**
     * Each call builds a fresh message with only the id set; the caller fills in the rest before
     * sending.
     */
    public static Message obtainCouponExpiredNotifyMessage() {
        return new Message(ID_COUPON_EXPIRED);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Uri getTarget() {
        return target;
    }

    public void setTarget(Uri target) {
        this.target = target;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
