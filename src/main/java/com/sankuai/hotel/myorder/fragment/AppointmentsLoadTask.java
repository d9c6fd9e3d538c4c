/*
 * Fetches appointments for the given ids through the inherited async task, then takes the list
 * stored under the fragment's order id, keeps it on the fragment and binds it into the fragment's
 * root view.
 */
package com.sankuai.hotel.myorder.fragment;

import android.content.Context;
import android.view.View;

import com.sankuai.hotel.common.asynctask.AppointmentsAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AppointmentsLoadTask extends AppointmentsAsyncTask {

    final OrderDetailFragment fragment;

    AppointmentsLoadTask(final OrderDetailFragment fragment, final Context context, final Long... ids) {
        super(context, ids);
        this.fragment = fragment;
    }

    @Override
    protected final void onSuccess(final Object data) {
        final Map appointments = (Map) data;

        fragment.appointments = (List) appointments.get(fragment.orderId);

        // A missing key becomes an empty list, so bindAppointments here gets a list rather than
        // null.
        if (null == fragment.appointments) {
            fragment.appointments = new ArrayList<>();
        }

        final View rootView = fragment.getRootView();
        fragment.bindAppointments(rootView);
    }
}
