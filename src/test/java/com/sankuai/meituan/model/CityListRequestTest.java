/*
 * Runs CityListRequest against BackendStub in three steps that depend on their order. Before any
 * fetch the store is invalid, and a LOCAL read returns the bundled list of three cities. An
 * UNSPECIFIED read then fetches two cities from the back end and stores them. Afterwards a new
 * request reads back the two stored cities, so reordering the steps changes what each read
 * returns.
 */
package com.sankuai.meituan.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sankuai.meituan.model.dao.City;
import com.sankuai.meituan.model.datarequest.city.CityListRequest;
import com.sankuai.model.ModelFixture;
import com.sankuai.model.Request;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Cities: fetched from the back end, stored, and read back; the bundled list stands in before
 * the first fetch.
 */
@RunWith(RobolectricTestRunner.class)
public class CityListRequestTest {

    static {
        ModelFixture.startBackEnd();
    }

    @Test
    public void fetchesStoresAndReadsBackCities() throws Exception {
        CityListRequest request = new CityListRequest(RuntimeEnvironment.getApplication());
        assertFalse(request.isLocalValid());
        // With nothing stored, LOCAL still answers, from the bundled list of three cities.
        List<City> bundled = request.execute(Request.Origin.LOCAL);
        assertEquals(3, bundled.size());

        // Because the local data is still invalid, UNSPECIFIED goes to the back end, which has two
        // cities.
        List<City> fetched = request.execute(Request.Origin.UNSPECIFIED);
        assertEquals(2, fetched.size());
        assertEquals("beijing", fetched.get(0).getPinyin());

        assertTrue(request.isLocalValid());
        // A new request instance returns the stored list, so what is stored does not depend on the
        // request object that fetched it.
        List<City> stored = new CityListRequest(RuntimeEnvironment.getApplication()).execute(Request.Origin.UNSPECIFIED);
        assertEquals(2, stored.size());
        assertEquals("上海", stored.get(1).getName());
    }
}
