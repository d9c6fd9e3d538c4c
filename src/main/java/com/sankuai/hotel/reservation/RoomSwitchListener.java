/*
 * Toggle listener on the mock room-info screen that records each room switch's state as an OPEN or
 * CLOSED availability code.
 */
package com.sankuai.hotel.reservation;

import android.widget.CompoundButton;

final class RoomSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MockRoomInfoActivity activity;

    RoomSwitchListener(MockRoomInfoActivity mockroominfoactivity) {
        activity = mockroominfoactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // The button tag is the key into activity.roomStatuses; String.valueOf turns a null tag
        // into the text "null".
        String tag = String.valueOf(button.getTag());
        ReservationParams reservationParams = activity.roomStatuses.get(tag);
        int status = checked ? RoomAvailability.OPEN.getCode() : RoomAvailability.CLOSED.getCode();
        reservationParams.setStatus(status);
    }
}
