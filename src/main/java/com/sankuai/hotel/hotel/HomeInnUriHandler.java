/*
 * Intercepts URIs with the ihotel scheme for the reservation screen. It builds an intent from the
 * URI, adds ORIGIN_MINE as the from extra, starts the intent, finishes the reservation activity
 * and returns true. Null URIs and other schemes return false and are left alone.
 */
package com.sankuai.hotel.hotel;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.hotel.global.IntentBuilder;
import com.sankuai.hotel.myorder.OrderDetailActivity;
import com.sankuai.hotel.web.UrlOverrideStrategy;

final class HomeInnUriHandler implements
        UrlOverrideStrategy
{
    final HomeInnRoomReservation reservation;

    HomeInnUriHandler(HomeInnRoomReservation homeinnroomreservation)
    {
        this.reservation = homeinnroomreservation;
    }

    @Override
    public final boolean shouldHandle(Uri uri)
    {
        if (uri != null && TextUtils.equals("ihotel", uri.getScheme())){
            Intent intent = (new IntentBuilder(uri)).toIntent();
            intent.putExtra("from", OrderDetailActivity.ORIGIN_MINE);
            reservation.startActivity(intent);
            reservation.finish();
            return true;
        } else{
            return false;
        }
    }
}
