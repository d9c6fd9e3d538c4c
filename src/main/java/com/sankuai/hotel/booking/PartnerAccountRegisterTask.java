/*
 * Background task that registers a partner account for a hotel with a name, phone and email, and
 * returns the request's Boolean result; PartnerRegisterTask extends it with the UI callbacks.
 */
package com.sankuai.hotel.booking;

import android.content.Context;

import com.sankuai.model.Request.Origin;
import com.sankuai.model.hotel.request.booking.PartnerAccountRegister;

import roboguice.util.RoboAsyncTask;

class PartnerAccountRegisterTask extends RoboAsyncTask<Boolean> {
    private String email;
    private long hotelId;
    private String name;
    private String phone;

    protected PartnerAccountRegisterTask(Context context, long hotelId, String name, String phone, String email) {
        super(context);
        this.hotelId = hotelId;
        this.name = name;
        this.phone = phone;
        this.email = email;
    }

    @Override
    public Boolean call() throws Exception {
        // The request is built only when the task runs, on its background thread.
        return new PartnerAccountRegister(this.hotelId, this.name, this.phone, this.email).execute(Origin.NET);
    }
}
