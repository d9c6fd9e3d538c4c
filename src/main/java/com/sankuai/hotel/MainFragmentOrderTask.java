/*
 * Async task built on CodeOrderAsyncTask that sets or clears the fragment's mine badge depending
 * on the list it returns.
 */
package com.sankuai.hotel;

import android.content.Context;

import com.sankuai.hotel.common.asynctask.CodeOrderAsyncTask;

import java.util.List;

import unnamed.CollectionUtils;

final class MainFragmentOrderTask
        extends
            CodeOrderAsyncTask {

    final MainFragment fragment;

    MainFragmentOrderTask(final MainFragment fragment,
            final Context context, final boolean manual) {
        super(context, false);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(Object data2) {
        // The result is cast to List and counted with CollectionUtils.size; any count above zero
        // means there is something to badge.
        boolean showBatch = CollectionUtils.size((List) data2) > 0;
        // The badge shows only when the static mineClicked flag is false and the list is
        // non-empty; otherwise it is cleared, e.g. mineClicked true with 3 items still hides it.
        if (!((MainFragment.mineClicked)) && showBatch) {
            fragment.updateMineBadge(true);
        } else {
            fragment.updateMineBadge(false);
        }
    }
}
