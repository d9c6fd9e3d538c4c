/*
 * Logs in before each test, then checks that VoucherListRequest returns the user's two vouchers in
 * order. The first voucher's title and the second voucher's used value must match what BackendStub
 * sends.
 */
package com.sankuai.meituan.model.datarequest;

import static org.junit.Assert.assertEquals;

import com.sankuai.meituan.model.dao.Voucher;
import com.sankuai.meituan.model.datarequest.voucher.VoucherListRequest;
import com.sankuai.model.ModelFixture;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The logged-in user's vouchers.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherListRequestTest {

    static {
        ModelFixture.startBackEnd();
    }

    @Before
    public void setUp() throws Exception {
        // VoucherListRequest takes no user argument, so the login has to happen first for it to
        // have an account.
        ModelFixture.logIn();
    }

    @Test
    public void listsTheUsersVouchers() throws Exception {
        List<Voucher> vouchers = new VoucherListRequest().execute();
        assertEquals(2, vouchers.size());
        assertEquals("满100减20", vouchers.get(0).getTitle());
        // Used comes back as an Integer, so it is compared as a boxed value.
        assertEquals(Integer.valueOf(1), vouchers.get(1).getUsed());
    }
}
