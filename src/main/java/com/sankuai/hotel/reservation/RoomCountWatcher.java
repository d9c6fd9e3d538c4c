/*
 * Text watcher on the room-count input that copies each new non-empty value into the fragment's
 * reservation form and keeps the cursor at the end of the text.
 */
package com.sankuai.hotel.reservation;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class RoomCountWatcher implements TextWatcher {
    final ReservationFragment fragment;

    RoomCountWatcher(ReservationFragment reservationfragment) {
        fragment = reservationfragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Do nothing
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Do nothing
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (!TextUtils.isEmpty(charsequence)) {
            // The text is parsed as a decimal integer; an empty field leaves the form's room count
            // unchanged.
            int roomCount = Integer.valueOf(charsequence.toString()).intValue();
            fragment.updateRoomCount();
            fragment.reservationForm.setRoomCount(roomCount);
        }
        // Puts the cursor at the end of the text.
        fragment.getCountInput().setSelection(charsequence.length());
    }
}
