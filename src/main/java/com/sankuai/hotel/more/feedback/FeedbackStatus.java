/*
 * Send states of a feedback item, moved between by the send task.
 */
package com.sankuai.hotel.more.feedback;

enum FeedbackStatus {
    SENDING, FAIL, SUC
}
