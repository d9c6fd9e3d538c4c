package com.sankuai.model.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sankuai.model.ModelFixture;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.request.favorite.AddHotelFavoriteRequest;
import com.sankuai.model.hotel.request.favorite.HotelFavoriteListRequest;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A hotel the user marks as a favourite comes back in the favourite list, and from the store.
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
    public void addedFavoriteIsListed() throws Exception {
        assertTrue(new AddHotelFavoriteRequest(Arrays.asList(502L)).execute());

        List<Hotel> favorites = new HotelFavoriteListRequest().execute(Request.Origin.NET);
        assertEquals(1, favorites.size());
        assertEquals("朝阳公园酒店", favorites.get(0).getName());
        assertEquals(1, new HotelFavoriteListRequest().execute(Request.Origin.UNSPECIFIED).size());
    }
}
