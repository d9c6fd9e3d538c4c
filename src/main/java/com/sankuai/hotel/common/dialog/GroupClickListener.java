/*
 * Records the clicked position in the TwoStageDialogFragment's checkedChild field when callbacks
 * are set. No adapter or list view is touched, and with no callbacks the click does nothing.
 */
package com.sankuai.hotel.common.dialog;

import android.view.View;
import android.widget.AdapterView;

final class GroupClickListener implements AdapterView.OnItemClickListener {
    final TwoStageDialogFragment fragment;

    GroupClickListener(TwoStageDialogFragment twoStageDialogFragment) {
        fragment = twoStageDialogFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.fragment.callbacks != null) {
            this.fragment.checkedChild = position;
            TwoStageCallbacks twoStageCallbacks = this.fragment.callbacks;
            int group = this.fragment.checkedGroup;
        }
    }

}
