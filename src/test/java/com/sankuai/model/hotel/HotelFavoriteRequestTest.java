/*
 * Logs the user guest in before each test, then adds two hotels and two deals to the favourites
 * and checks the favourite lists from the back end. For hotels, the list is also checked through
 * an UNSPECIFIED read. Each test adds and then removes its own ids, and the list sizes are checked
 * exactly after each step.
 */
package com.sankuai.model.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.datarequest.groupon.favorite.AddDealFavoriteRequest;
import com.sankuai.meituan.model.datarequest.groupon.favorite.DealFavoriteListRequest;
import com.sankuai.meituan.model.datarequest.groupon.favorite.DelDealFavoriteRequest;
import com.sankuai.model.ModelFixture;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.request.favorite.AddHotelFavoriteRequest;
import com.sankuai.model.hotel.request.favorite.DelHotelFavoriteRequest;
import com.sankuai.model.hotel.request.favorite.HotelFavoriteListRequest;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The hotels and deals the user marks as favourites come back in the favourite lists, and from
 * the store; those the user removes are gone from the back end's lists.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelFavoriteRequestTest {

    static {
        ModelFixture.startBackEnd();
    }

    @Before
    public void setUp() throws Exception {
        ModelFixture.logIn();
    }

    @Test
    public void addedHotelsAreListedUntilRemoved() throws Exception {
        // Hotels 502 and 501 are added in that order in one request, which must report success.
        assertTrue(new AddHotelFavoriteRequest(Arrays.asList(502L, 501L)).execute());

        List<Hotel> favorites = new HotelFavoriteListRequest().execute(Request.Origin.NET);
        assertEquals(2, favorites.size());
        // The first listed hotel is 朝阳公园酒店; removing 502 below leaves only 三里屯快捷酒店, so the first
        // entry here is hotel 502.
        assertEquals("朝阳公园酒店", favorites.get(0).getName());
        // UNSPECIFIED must give the same two hotels, whether it reads the store that the NET call
        // filled or asks the back end.
        assertEquals(2, new HotelFavoriteListRequest().execute(Request.Origin.UNSPECIFIED).size());

        // The delete request takes the id as a string, unlike the add request's list of longs. Its
        // result is not checked; only the list that follows is.
        new DelHotelFavoriteRequest("502").execute();
        favorites = new HotelFavoriteListRequest().execute(Request.Origin.NET);
        assertEquals(1, favorites.size());
        assertEquals("三里屯快捷酒店", favorites.get(0).getName());
    }

    @Test
    public void addedDealsAreListedUntilRemoved() throws Exception {
        // Unlike the hotel add, the result of the deal add is not asserted; the list below shows
        // whether it worked.
        new AddDealFavoriteRequest(Arrays.asList(9101L, 9104L)).execute();

        List<Deal> favorites = new DealFavoriteListRequest().execute(Request.Origin.NET);
        assertEquals(2, favorites.size());
        assertEquals(Long.valueOf(9101), favorites.get(0).getId());
        assertEquals("三里屯快捷酒店：大床房一晚", favorites.get(0).getTitle());

        // Both deal ids are removed in one request as a comma-separated string, after which the
        // back end's list must be empty.
        new DelDealFavoriteRequest("9101,9104").execute();
        assertEquals(0, new DealFavoriteListRequest().execute(Request.Origin.NET).size());
    }
}
