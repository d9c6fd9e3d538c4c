package com.sankuai.meituan.model.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.meituan.model.account.datarequest.login.LoginRequest;
import com.sankuai.meituan.model.account.datarequest.phone.BindMobileRequest;
import com.sankuai.model.ModelFixture;
import com.sankuai.model.userlocked.UserLockedErrorException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Logging in through the passport and an RPC call made with the user's token; a locked account
 * reaches the caller as UserLockedErrorException on both paths, a wrong password as LoginErrorException.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestTest {

    @Before
    public void setUp() {
        ModelFixture.setUp();
    }

    @Test
    public void logsInAndBindsAMobile() throws Exception {
        User user = new LoginRequest("guest@hotel.example", "secret", "uuid-b").execute();
        assertEquals("tk-guest", user.getToken());
        ModelFixture.userCenter.setUser(user);

        assertTrue(new BindMobileRequest("13900000000", "1234").execute().isOk());
        assertFalse(new BindMobileRequest("13900000000", "0000").execute().isOk());
    }

    @Test
    public void wrongPasswordAndLockedAccountReachTheCaller() throws Exception {
        try {
            new LoginRequest("guest@hotel.example", "wrong", "uuid-b").execute();
            fail();
        } catch (LoginErrorException e) {
            assertEquals(400, e.getStatusCode());
        }
        try {
            new LoginRequest("locked@hotel.example", "secret", "uuid-b").execute();
            fail();
        } catch (UserLockedErrorException e) {
            assertEquals(403, e.getStatusCode());
        }
        ModelFixture.logIn(101, "tk-locked");
        try {
            new BindMobileRequest("13900000000", "1234").execute();
            fail();
        } catch (UserLockedErrorException e) {
            assertEquals(403, e.getStatusCode());
        }
    }
}
