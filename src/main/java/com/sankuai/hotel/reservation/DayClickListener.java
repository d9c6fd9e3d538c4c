/*
 * Handles a tap on a date view: it always sends an analytics event, then, unless the tapped view's
 * Integer tag equals that of the current selection, shows that date's room status, animates from
 * the old selection to the new one and marks the new view selected.
 */
package com.sankuai.hotel.reservation;

import android.view.View;

import com.sankuai.hotel.R;

final class DayClickListener implements View.OnClickListener {
    final RoomStatusFragment fragment;

    DayClickListener(RoomStatusFragment roomStatusFragment) {
        this.fragment = roomStatusFragment;
    }

    @Override
    public final void onClick(View view) {
        com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent(this.fragment.getString(R.string.ct_deal_detail), this.fragment.getString(R.string.act_room_date), "", Long.valueOf(1));
        // With no current selection, any tap proceeds; a tap on the already selected date only
        // logs the event.
        if (this.fragment.selectedDateView == null || (Integer) this.fragment.selectedDateView.getTag() != (Integer) view.getTag()) {
            this.fragment.disPlayRoomStatus((Integer) view.getTag());
            // The previously selected view has to be passed here before setViewSelected replaces
            // the fragment's reference to it.
            this.fragment.showRoomStatusAnimation(this.fragment.selectedDateView, view);
            this.fragment.setViewSelected(view);
        }
    }
}
