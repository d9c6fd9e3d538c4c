/*
 * Handles a tap in the filter dialog's group list and does nothing when the dialog has no
 * callback. It stores the tapped group and resets the child selection to 0. In DISTRICT mode,
 * position 0 closes the dialog and any other position fills the child list with the callback's
 * schools. In any other mode the tap closes the dialog.
 */
package com.sankuai.hotel.hotel;

import android.view.View;
import android.widget.AdapterView;

import com.sankuai.hotel.common.dialog.CheckableListAdapter;

final class DistrictItemClickListener implements
        AdapterView.OnItemClickListener
{
    final FilterDialogFragment dialog;

    DistrictItemClickListener(FilterDialogFragment filterdialogfragment)
    {
        this.dialog = filterdialogfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        if (this.dialog.callback != null){
            this.dialog.checkedGroupPosition = i;
            // Reset so that a child chosen under an earlier group does not carry over to the new
            // one.
            this.dialog.checkedChildPosition = 0;

            if (this.dialog.filterType == com.sankuai.hotel.hotel.FilterType.DISTRICT){
                if (i == 0){
                    FilterDataSource filterdatasource1 = this.dialog.callback;
                    FilterType filtertype1 = FilterType.DISTRICT;
                    this.dialog.dismiss();
                } else{
                    CheckableListAdapter checkablelistadapter = new CheckableListAdapter(this.dialog.getActivity(), this.dialog.callback.getSchools());
                    dialog.childList.setAdapter(checkablelistadapter);
                }
            } else{

                FilterDataSource filterdatasource = this.dialog.callback;
                FilterType filtertype = FilterType.SCHOOL;
                dialog.dismiss();
            }
        }
    }
}
