/*
 * Sends an analytics event, then opens the comment screen for the order shown in the detail
 * fragment. It passes the order id and the score given when the listener was built.
 */
package com.sankuai.hotel.myorder.fragment;

import android.content.Intent;
import android.view.View;

import com.sankuai.hotel.R;
import com.sankuai.hotel.myorder.OrderCommentActivity;

final class OrderCommentClickListener implements View.OnClickListener {

    final OrderDetailFragment fragment;
    /**
     * Fixed when the listener is created and passed as the "commentScore" extra.
     */
    final int commentScore;

    OrderCommentClickListener(final OrderDetailFragment fragment, final int commentScore) {
        this.fragment = fragment;
        this.commentScore = commentScore;
    }

    @Override
    public final void onClick(final View v) {
        com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent(fragment.getString(R.string.ct_mine), fragment.getString(R.string.act_used),
                fragment.getString(R.string.lab_comment), 1l);

        final Intent intent = new Intent(fragment.getActionBarActivity(), OrderCommentActivity.class);
        intent.putExtra("orderId", fragment.orderId);
        intent.putExtra("commentScore", commentScore);
        // The comment screen's result comes back to this fragment under request code 102.
        fragment.startActivityForResult(intent, 102);
    }
}
