/*
 * Fetches update flags and version info in one combined network call on a background task, and
 * merges the two results into a single VersionCombo. Each response entry is matched to its request
 * by type, and entries that are null or exceptions are skipped. Version info decides the result:
 * without it the method returns null, even if the flags arrived.
 */
package com.sankuai.hotel.update;

import android.content.Context;

import com.sankuai.hotel.global.AppConfig;
import com.sankuai.model.ComboRequest;
import com.sankuai.model.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import roboguice.util.RoboAsyncTask;

public class UpdateCheckerLoader extends RoboAsyncTask<VersionCombo> {

    protected UpdateCheckerLoader(final Context context) {
        super(context);
    }

    @Override
    public VersionCombo call() throws Exception {
        List<Request> requests = new ArrayList<Request>();
        requests.add(new UpdatePropertyRequest(AppConfig.sVersionName, AppConfig.sChannel));
        requests.add(new UpdateInfoRequest(AppConfig.sVersionCode, AppConfig.sChannel));
        ComboRequest comboRequest = new ComboRequest(requests);
        // The map pairs each request with either its parsed result or an Exception, so one failing
        // request does not discard the other's entry.
        Map<Request, Object> responses = comboRequest.execute(Request.Origin.NET);
        if (responses == null) {
            return null;
        } else {
            UpdateProperties updateProperties = null;
            VersionInfo versionInfo = null;
            VersionCombo combo = null;
            for (Map.Entry<Request, Object> entry : responses.entrySet()) {
                if (entry.getValue() == null || entry.getValue() instanceof Exception) {
                    continue;
                }
                if (entry.getKey() instanceof UpdatePropertyRequest) {
                    updateProperties = (UpdateProperties) entry.getValue();
                }
                if (entry.getKey() instanceof UpdateInfoRequest) {
                    versionInfo = (VersionInfo) entry.getValue();
                }
            }
            // Example: the flag request succeeds but the info request throws, so versionInfo stays
            // null and the method returns null.
            if (versionInfo != null) {
                combo = new VersionCombo();
                combo.setVersionInfo(versionInfo);
            }
            // If the flags are missing, the combo keeps the default UpdateProperties that its
            // constructor creates, with both flags false.
            if (updateProperties != null && combo != null) {
                combo.setUpdateProperties(updateProperties);
            }
            return combo;
        }
    }
}
