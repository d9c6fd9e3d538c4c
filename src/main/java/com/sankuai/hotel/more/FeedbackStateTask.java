/*
 * Shows or hides the fragment's reply badge from the Boolean result of the feedback-state request,
 * which is run for the given uuid.
 */
package com.sankuai.hotel.more;

import android.content.Context;
import android.view.View;

import com.sankuai.hotel.common.asynctask.FeedbackStateAsyncTask;

final class FeedbackStateTask extends FeedbackStateAsyncTask {
    final MoreFragment fragment;

    FeedbackStateTask(MoreFragment moreFragment, Context activity, String uuid) {
        super(activity, uuid);
        fragment = moreFragment;
    }

    @Override
    protected final void onSuccess(Object obj) throws Exception {
        Boolean hasReply = (Boolean) obj;
        super.onSuccess(hasReply);
        // True makes the badge visible; false hides it with GONE, so it takes no layout space.
        if (hasReply.booleanValue()) {
            fragment.replyBadge.setVisibility(View.VISIBLE);
            return;
        }

        fragment.replyBadge.setVisibility(View.GONE);
    }
}
