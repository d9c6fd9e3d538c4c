/*
 * Drives the account provider as another app would, through the content resolver with this
 * package's update, query and delete URIs, and checks UserCenter after each step. The same
 * UserCenter instance is read before and after the delete, so its login state has to follow the
 * provider.
 */
package com.sankuai.common.account.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.sankuai.meituan.model.account.UserCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

/**
 * Another app of the family logs a user in and out through the account provider; the app's user
 * follows, and the shared user is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void userFollowsTheFamilyAccount() {
        ContentValues values = new ContentValues();
        // The user arrives as a JSON string under KEY_USER.
        values.put(SankuaiAccountProvider.KEY_USER, "{\"id\":42,\"username\":\"guest\",\"token\":\"t42\"}");
        app.getContentResolver().update(
                SankuaiAccountProvider.getUri(app.getPackageName(), SankuaiAccountProvider.TYPE_UPDATE), values, null, null);

        UserCenter userCenter = RoboGuice.getInjector(app).getInstance(UserCenter.class);
        assertTrue(userCenter.isLogin());
        assertEquals("guest", userCenter.getUser().getUsername());
        Cursor cursor = app.getContentResolver().query(
                SankuaiAccountProvider.getUri(app.getPackageName(), SankuaiAccountProvider.TYPE_QUERY), null, null, null, null);
        // The first column of the first row holds the shared user, checked here by its username.
        cursor.moveToFirst();
        assertTrue(cursor.getString(0).contains("guest"));
        cursor.close();

        app.getContentResolver().delete(
                SankuaiAccountProvider.getUri(app.getPackageName(), SankuaiAccountProvider.TYPE_DELETE), null, null);
        // After the delete, the same instance reports logged out.
        assertFalse(userCenter.isLogin());
    }
}
