/*
 * Posts one feedback form and reflects its progress on a single list item. The item is marked
 * SENDING before the request and then SUC on success or FAIL on an exception. The list fragment's
 * updateItem is called after every change so the row redraws. The request uses the given context,
 * while error toasts use the activity.
 */
package com.sankuai.hotel.more.feedback;

import android.content.Context;

import com.sankuai.hotel.common.asynctask.AddFeedbackAsyncTask;
import com.sankuai.meituan.model.datarequest.feedback.FeedbackForm;

import unnamed.ToastUtil;

final class SendFeedbackTask extends AddFeedbackAsyncTask {
    final FeedbackItem item;
    final FeedbackListFragment fragment;
    final FeedbackActivity activity;

    SendFeedbackTask(FeedbackActivity feedbackActivity, Context context, FeedbackForm feedbackForm, FeedbackItem feedbackItem, FeedbackListFragment feedbackListFragment) {
        super(context, feedbackForm);
        activity = feedbackActivity;
        item = feedbackItem;
        fragment = feedbackListFragment;

    }

    @Override
    protected final void onException(Exception exception) {
        super.onException(exception);
        item.setStatus(FeedbackStatus.FAIL);
        fragment.updateItem(item);
        // The toast shows the exception's message directly.
        ToastUtil.showShortToast(activity, exception.getMessage());
    }

    @Override
    protected final void onFinally() {
        super.onFinally();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The status is set before updateItem, so the row shows the new state.
        item.setStatus(FeedbackStatus.SENDING);
        fragment.updateItem(item);
    }

    @Override
    protected final void onSuccess(Object obj) throws Exception {
        Boolean flag = (Boolean) obj;
        super.onSuccess(flag);
        // The item object that was marked SENDING is updated here, so the list row is the same
        // one.
        item.setStatus(FeedbackStatus.SUC);
        fragment.updateItem(item);

    }
}
