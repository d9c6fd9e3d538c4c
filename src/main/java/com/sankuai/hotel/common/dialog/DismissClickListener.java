/*
 * Dismisses a SimpleDialogFragment when any list item is clicked, but only if the fragment has
 * callbacks set; the clicked position itself is never read.
 */
package com.sankuai.hotel.common.dialog;

import android.view.View;
import android.widget.AdapterView;

final class DismissClickListener implements AdapterView.OnItemClickListener {
    final SimpleDialogFragment fragment;

    DismissClickListener(SimpleDialogFragment dialogFragment) {
        fragment = dialogFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.fragment.callbacks != null) {
            SimpleDialogCallbacks simpleDialogCallbacks = this.fragment.callbacks;
            this.fragment.dismiss();
        }
    }

}
