/*
 * Loads appointments for several ids on a background thread. The constructor joins the ids into
 * one comma-separated string, and call passes that string to the injected AppointmentDataSet,
 * which returns a map from each id to its appointments.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.sankuai.meituan.model.dao.Appointment;
import com.sankuai.meituan.model.dataset.order.AppointmentDataSet;

import java.util.List;
import java.util.Map;

import roboguice.util.RoboAsyncTask;

public class AppointmentsAsyncTask extends RoboAsyncTask<Map<Long, List<Appointment>>> {

    @Inject
    private AppointmentDataSet mAppointmentDataSet;

    private String ids;

    protected AppointmentsAsyncTask(Context context, Long... ids) {
        super(context);
        this.ids = toString(ids);
    }

    @Override
    public Map<Long, List<Appointment>> call() throws Exception {
        return mAppointmentDataSet.getByIds(ids);
    }

    private String toString(final Long... ids) {
        final StringBuffer sb = new StringBuffer();
        for (Long id : ids) {
            // A comma goes before every id except the first, which is found by the buffer still
            // being empty; ids 3 and 7 give "3,7".
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(",");
            }
            sb.append(String.valueOf(id.longValue()));
        }
        return sb.toString();
    }


}
