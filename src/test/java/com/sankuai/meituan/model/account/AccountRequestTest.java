/*
 * Exercises the account requests against BackendStub. LoginRequest must return the user with a
 * non-empty token. A wrong password must surface as an HttpResponseException with status 400. A
 * request made for a locked account must surface as UserLockedErrorException with status 403. The
 * locked case first sets the locked user in the user center, because BindMobileRequest is given no
 * account of its own.
 */
package com.sankuai.meituan.model.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.meituan.model.account.datarequest.login.LoginRequest;
import com.sankuai.meituan.model.account.datarequest.phone.BindMobileRequest;
import com.sankuai.model.ModelFixture;
import com.sankuai.model.userlocked.UserLockedErrorException;

import org.apache.http.client.HttpResponseException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account requests on the sign-in service's stand-in: a passport login, a wrong password
 * reaching the caller, and an RPC call of a locked account reaching it as UserLockedErrorException.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestTest {

    static {
        ModelFixture.startBackEnd();
    }

    @Test
    public void logsInAndReportsFailures() throws Exception {
        User user = new LoginRequest("traveller@mail.example", "secret123", "uuid-b").execute();
        assertEquals("traveller", user.getUsername());
        assertFalse(user.getToken().isEmpty());

        try {
            // A wrong password must not come back as a user; the 400 must reach the caller as an
            // exception, so reaching fail() means the error was swallowed.
            new LoginRequest("traveller@mail.example", "wrong", "uuid-b").execute();
            fail();
        } catch (HttpResponseException e) {
            assertEquals(400, e.getStatusCode());
        }

        // The locked account can still log in; only the later call reports the lock.
        ModelFixture.userCenter().setUser(new LoginRequest("locked@mail.example", "secret345", "uuid-b").execute());
        try {
            // The 403 must arrive as the dedicated UserLockedErrorException type, which this catch
            // alone accepts.
            new BindMobileRequest("13700137000", "1234").execute();
            fail();
        } catch (UserLockedErrorException e) {
            assertEquals(403, e.getStatusCode());
        }
    }
}
