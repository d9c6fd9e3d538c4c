/*
 * Handles a click in a TwoStageDialogFragment list. It stores the clicked index in checkedGroup,
 * resets checkedChild to 0, and fills childList with a fresh adapter built from the callbacks'
 * child items.
 */
package com.sankuai.hotel.common.dialog;

import android.view.View;
import android.widget.AdapterView;

final class ChildClickListener implements AdapterView.OnItemClickListener {
    final TwoStageDialogFragment fragment;

    ChildClickListener(TwoStageDialogFragment twoStageDialogFragment) {
        fragment = twoStageDialogFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without callbacks the click changes nothing.
        if (this.fragment.callbacks != null) {
            this.fragment.checkedGroup = position;
            this.fragment.checkedChild = 0;
            // A new adapter starts with selectedPosition -1, so no child row shows as selected.
            CheckableListAdapter adapter2 = new CheckableListAdapter(this.fragment.getActivity(), this.fragment.callbacks.getChildItems());
            this.fragment.childList.setAdapter(adapter2);
        }
    }

}
