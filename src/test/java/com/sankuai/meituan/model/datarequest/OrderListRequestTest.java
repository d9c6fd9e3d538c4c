/*
 * Lists the logged-in user's orders through OrderListRequest and checks the order's flag and the
 * deal read through OrderHelper. It then reads the list again with UNSPECIFIED origin. A second
 * test installs a user whose token BackendStub does not know and expects an HttpResponseException
 * with status 401. Both tests put a user in the user center first, because the request is given no
 * account of its own.
 */
package com.sankuai.meituan.model.datarequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.datarequest.order.OrderListRequest;
import com.sankuai.meituan.model.dataset.order.OrderHelper;
import com.sankuai.model.ModelFixture;
import com.sankuai.model.Request;

import java.util.List;

import org.apache.http.client.HttpResponseException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The logged-in user's orders by filter, with the deal and codes each carries; a token the
 * server no longer takes reaches the caller as a 401.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListRequestTest {

    static {
        ModelFixture.startBackEnd();
    }

    @Test
    public void listsTheUsersOrders() throws Exception {
        // Logs in the user guest through the login data set so the order request has a valid
        // token.
        ModelFixture.logIn();
        // The filter "unused" yields a single order from BackendStub.
        List<Order> orders = new OrderListRequest("unused").execute(Request.Origin.NET);
        assertEquals(1, orders.size());
        Order order = orders.get(0);
        assertTrue(order.isPromocode());
        // OrderHelper reads the deal that the order carries, whose brand name must match the
        // hotel.
        assertEquals("三里屯快捷酒店", new OrderHelper(order).getDeal().getBrandname());

        // UNSPECIFIED may be answered from what the NET call stored; either way, the order id must
        // be 8001.
        List<Order> stored = new OrderListRequest("unused").execute(Request.Origin.UNSPECIFIED);
        assertEquals(Long.valueOf(8001), stored.get(0).getId());
    }

    @Test
    public void refusedTokenReachesTheCaller() throws Exception {
        // Setting id 100 and token tk-expired directly gives a user that the back end refuses,
        // with no login call.
        ModelFixture.logIn(100, "tk-expired");
        try {
            new OrderListRequest("unused").execute(Request.Origin.NET);
            fail();
        } catch (HttpResponseException e) {
            assertEquals(401, e.getStatusCode());
        }
    }
}
