/*
 * Handles a tap in the filter dialog's child list. When the dialog has a callback, it records the
 * tapped position as the checked child and closes the dialog; otherwise the tap is ignored.
 */
package com.sankuai.hotel.hotel;

import android.view.View;
import android.widget.AdapterView;

final class FilterItemClickListener implements
        AdapterView.OnItemClickListener
{
    final FilterDialogFragment dialog;

    FilterItemClickListener(FilterDialogFragment filterdialogfragment)
    {
        this.dialog = filterdialogfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        if (this.dialog.callback != null){
            this.dialog.checkedChildPosition = i;
            FilterDataSource filterdatasource = this.dialog.callback;
            int j = this.dialog.checkedGroupPosition;
            this.dialog.dismiss();
        }
    }
}
