/*
 * Fetches the subway lines of city 1 with SubwayRequest and checks the lines and their stations in
 * order. It then reads them back from the store with a new request. The store starts invalid, so
 * the UNSPECIFIED call has to go to the back end, and that call is what makes the local data
 * valid.
 */
package com.sankuai.meituan.model.datarequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sankuai.meituan.model.datarequest.area.SubwayLine;
import com.sankuai.meituan.model.datarequest.subway.SubwayRequest;
import com.sankuai.model.ModelFixture;
import com.sankuai.model.Request;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A city's subway lines with their stations, kept a week.
 */
@RunWith(RobolectricTestRunner.class)
public class SubwayRequestTest {

    static {
        ModelFixture.startBackEnd();
    }

    @Test
    public void fetchesLinesAndReadsThemBack() throws Exception {
        SubwayRequest request = new SubwayRequest(1L);
        assertFalse(request.isLocalValid());
        List<SubwayLine> lines = request.execute(Request.Origin.UNSPECIFIED);
        assertEquals(2, lines.size());
        // Stations keep their order within a line: the second station of the first line is 国贸.
        assertEquals("国贸", lines.get(0).getStations().get(1).getName());

        assertTrue(request.isLocalValid());
        List<SubwayLine> stored = new SubwayRequest(1L).execute(Request.Origin.LOCAL);
        // The second stored line keeps line id 4, so ids survive the round trip through the store.
        assertEquals(Long.valueOf(4), stored.get(1).getLineId());
    }
}
