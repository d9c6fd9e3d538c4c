/*
 * Sends a DistrictListRequest and a SchoolListRequest for city 1, plus a DistrictListRequest for
 * unknown city 99, together through one ComboRequest. The returned map is keyed by the request
 * objects themselves. Each successful request gets its own parsed list and keeps side values such
 * as the hotel totals, and the school list is stored so that a new request can read it locally.
 * The failing request maps to its HttpResponseException instead of failing the whole call.
 */
package com.sankuai.meituan.model.datarequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sankuai.meituan.model.dao.District;
import com.sankuai.meituan.model.dao.School;
import com.sankuai.meituan.model.datarequest.district.DistrictListRequest;
import com.sankuai.meituan.model.datarequest.school.SchoolListRequest;
import com.sankuai.model.ComboRequest;
import com.sankuai.model.ModelFixture;
import com.sankuai.model.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpResponseException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Districts and schools of a city, asked for in one combo call as the filter screen does: each
 * request gets its own answer and stores it; a request that fails maps to its exception.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaComboRequestTest {

    static {
        ModelFixture.startBackEnd();
    }

    @Test
    public void comboAnswersEachRequestAndStoresIt() throws Exception {
        DistrictListRequest districts = new DistrictListRequest(1);
        SchoolListRequest schools = new SchoolListRequest(1);
        // City 99 is unknown to the back end, so this request fails with a 404 while the other two
        // succeed.
        DistrictListRequest unknownCity = new DistrictListRequest(99);
        List<Request> requests = new ArrayList<Request>();
        requests.add(districts);
        requests.add(schools);
        requests.add(unknownCity);

        // NET sends all three requests to the back end in one combo call. execute does not throw
        // for the failing member; its exception becomes that member's map value.
        Map<Request, Object> result = new ComboRequest(requests).execute(Request.Origin.NET);

        // The map values are typed Object, so each result is cast back to the list type its
        // request produces.
        assertEquals(5, ((List<District>) result.get(districts)).size());
        assertEquals(2, ((List<School>) result.get(schools)).size());
        assertTrue(result.get(unknownCity) instanceof HttpResponseException);
        assertEquals(404, ((HttpResponseException) result.get(unknownCity)).getStatusCode());

        // the city's hotels, and those with hour rooms
        assertEquals(14, districts.getHourTotal());
        // The totals are read from the original request object after the combo has run, so the
        // combo fills in the requests it was given.
        assertEquals(28, districts.getDayTotal());
        // A new SchoolListRequest for the same city sees valid local data, so the combo stored the
        // school answer just as the request would on its own.
        assertTrue(new SchoolListRequest(1).isLocalValid());
        List<School> stored = new SchoolListRequest(1).execute(Request.Origin.LOCAL);
        assertEquals("清华大学", stored.get(0).getName());
    }
}
