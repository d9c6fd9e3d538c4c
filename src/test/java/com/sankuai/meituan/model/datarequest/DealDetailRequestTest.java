/*
 * Fetches deal 9101 from BackendStub with DealDetailRequest and checks its rating count, its menu
 * and its branches in order. It then reads the same deal back from the store through a new
 * request. The store starts empty, so isLocalValid turns true only because the NET fetch saved the
 * deal.
 */
package com.sankuai.meituan.model.datarequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.datarequest.groupon.DealDetailRequest;
import com.sankuai.model.ModelFixture;
import com.sankuai.model.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A deal's detail with its menu, terms and branches, stored for the screens that read it locally.
 */
@RunWith(RobolectricTestRunner.class)
public class DealDetailRequestTest {

    static {
        ModelFixture.startBackEnd();
    }

    @Test
    public void fetchesTheDealAndReadsItBack() throws Exception {
        DealDetailRequest request = new DealDetailRequest(9101);
        assertFalse(request.isLocalValid());
        Deal deal = request.execute(Request.Origin.NET);
        assertEquals(Integer.valueOf(3), deal.getRatecount());
        assertTrue(deal.getMenu(), deal.getMenu().contains("大床房"));
        // Branches keep the back end's order: poi 501 first, then 5004.
        assertEquals(Long.valueOf(501), deal.getBranches().get(0).getPoiId());
        assertEquals(Long.valueOf(5004), deal.getBranches().get(1).getPoiId());

        assertTrue(request.isLocalValid());
        // A LOCAL read by a new request must return the brand name and the same terms the fetch
        // returned, so the terms are stored unchanged.
        Deal stored = new DealDetailRequest(9101).execute(Request.Origin.LOCAL);
        assertEquals("三里屯快捷酒店", stored.getBrandname());
        assertEquals(deal.getTerms(), stored.getTerms());
    }
}
