/*
 * Checks the UUID the app produces at start through AppConfig.sUuid, the back-end stub's
 * uuid_reports list and the common data provider. The test first polls until the UUID exists, has
 * been reported and has an upload time stored. It then checks that asking for it again sends no
 * new report, and that the provider serves the same value.
 */
package com.sankuai.common.uuid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.text.TextUtils;

import com.sankuai.hotel.global.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.backend.BackendStub;

/**
 * The UUID the app makes at start: reported to the back end once, kept, and served to the other
 * apps through its provider.
 */
@RunWith(RobolectricTestRunner.class)
public class UuidTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BackendStub backend = BackendStub.start();

    @Test
    public void uuidIsReportedOnceAndServedToOtherApps() throws Exception {
        // Up to 200 rounds of 20 ms, about four seconds, for start-up work on other threads.
        for (int i = 0; i < 200 && (TextUtils.isEmpty(AppConfig.sUuid) || !reported()
                || UUIDIOHelper.getUuidUploadTimeFromSharedpref(app) <= 0); i++) {
            Thread.sleep(20);
        }
        String uuid = AppConfig.sUuid;
        assertFalse(UUIDIOHelper.isUUIDIllegal(uuid));
        assertTrue(reported());

        int reports = backend.list("uuid_reports").size();
        // GetUUID returns the stored value; the 200 ms pause gives any new report time to arrive
        // before the count is compared.
        assertEquals(uuid, GetUUID.getSingleInstance(app).getUUID());
        Thread.sleep(200);
        assertEquals(reports, backend.list("uuid_reports").size());

        Cursor cursor = app.getContentResolver().query(MTCommonDataProvider.getUri(app.getPackageName(),
                MTCommonDataProvider.TYPE_GET_UUID), null, null, null, null);
        cursor.moveToFirst();
        // The provider's first column holds the same UUID.
        assertEquals(uuid, cursor.getString(0));
        cursor.close();
    }

    private boolean reported() {
        List<Object> reports = backend.list("uuid_reports");
        // Searches under the list's own lock, since reports may still be arriving.
        synchronized (reports) {
            return reports.contains(AppConfig.sUuid);
        }
    }
}
