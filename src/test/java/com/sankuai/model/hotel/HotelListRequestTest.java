/*
 * Pages a city's hotels through the pager against the back end started in the static block, then
 * checks that a hotel from those pages can be read back by the detail request from the local
 * store.
 */
package com.sankuai.model.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sankuai.model.ModelFixture;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.request.HotelDetailRequest;
import com.sankuai.model.hotel.request.HotelListRequest;
import com.sankuai.model.pager.ExtrasPageIterator;
import com.sankuai.model.pager.ExtrasResourcePager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Hotels of a city page by page, as the hotel list pages them, stored so that a hotel's detail
 * reads from the local copy.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelListRequestTest {

    static {
        // A static initializer runs once, when the class loads, so the back end is up before any
        // test method makes a request.
        ModelFixture.startBackEnd();
    }

    @Test
    public void pagesHotelsAndKeepsThemForTheDetail() throws Exception {
        // Pages of 20 come from the network. With a total of 28, the first next gives 20 and the
        // second the remaining 8, after which hasMore turns false.
        ExtrasResourcePager<Hotel> pager = new ExtrasResourcePager<Hotel>(
                new ExtrasPageIterator<Hotel>(new HotelListRequest(1), Request.Origin.NET, 20));
        assertEquals(20, pager.next().size());
        assertEquals(28, pager.getTotal());
        assertEquals("stid-1", pager.getStid());
        assertTrue(pager.hasMore());
        assertEquals(8, pager.next().size());
        assertFalse(pager.hasMore());

        HotelDetailRequest detail = new HotelDetailRequest(501);
        // Hotel 501 was stored while the list was paged, so the detail request must already count
        // as valid locally before it executes.
        assertTrue(detail.isLocalValid());
        Hotel hotel = detail.execute(Request.Origin.UNSPECIFIED);
        assertEquals("三里屯快捷酒店", hotel.getName());
        assertEquals("三里屯", hotel.getRange());
        // in fen, as the list and map readers take it
        assertEquals(12000, hotel.getPrice().intValue());
        assertTrue(hotel.getGroupInfo(), hotel.getGroupInfo().contains("9101"));
    }
}
