/*
 * Wraps a feedback bean for the feedback list, together with a send status and a local timestamp.
 * The constructor fixes the display name on the bean itself, changing the caller's object, and
 * marks the item as successfully sent until setStatus says otherwise.
 */
package com.sankuai.hotel.more.feedback;

import android.text.TextUtils;

import com.sankuai.meituan.model.datarequest.feedback.FeedbackBean;

import java.net.URLDecoder;

public final class FeedbackItem {
    private FeedbackBean bean;
    private long timestamp;
    private FeedbackStatus status;

    public FeedbackItem(FeedbackBean feedbackBean) {
        // With no name, the type picks a default: "Feedback" entries, which are the user's own,
        // get the self label and every other type gets the other fixed label.
        if (TextUtils.isEmpty(feedbackBean.getName()))

            if (feedbackBean.getType().equals("Feedback"))
                feedbackBean.setName("我");
            else {
                feedbackBean.setName("小美");
            }
        else {
            // A name that is present is URL-decoded in place, so it must not be decoded again
            // later.
            feedbackBean.setName(URLDecoder.decode(feedbackBean.getName()));
        }


        bean = feedbackBean;
        status = FeedbackStatus.SUC;
    }

    public final FeedbackBean getBean() {
        return bean;
    }

    /**
     * This stays 0 until it is set; only the caller's value is stored.
     */
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setStatus(FeedbackStatus status) {
        this.status = status;
    }

    public final FeedbackStatus getStatus() {
        return status;
    }

    public final long getTimestamp() {
        return timestamp;
    }
}
