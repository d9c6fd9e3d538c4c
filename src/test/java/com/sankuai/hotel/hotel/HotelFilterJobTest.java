/*
 * Builds HotelFilterActivity directly after Ui.start sets the city, and drives it through its
 * views as a caller would. The first test toggles wifi, picks an area through
 * FilterAreaSubwayActivity, and reads the filter JSON handed back in the result intent. The second
 * opens the screen with the around extra, where the same pst button leads to RangeFilterActivity.
 * It then opens it with the price extra, where only a price object comes back. Each label check
 * follows a wait for the picker to be destroyed.
 */
package com.sankuai.hotel.hotel;

import static com.sankuai.hotel.hotel.Hotels.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.hotel.filter.FilterAreaSubwayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the hotel filter screen, which no screen links to and is opened as a caller would, edits a
 * filter (area from its picker, wifi) and hands it back.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelFilterJobTest {

    @Test
    public void anAreaPickedAndWifiGoBackInTheFilter() {
        Ui.start("北京");
        HotelFilterActivity filter = Robolectric.buildActivity(HotelFilterActivity.class).setup().get();
        filter.findViewById(R.id.hasWifi).performClick();

        filter.findViewById(R.id.pst).performClick();
        Activity picker = Ui.next(filter);
        assertTrue(picker instanceof FilterAreaSubwayActivity);
        pick((ListView) picker.findViewById(R.id.group_list), "朝阳区");
        pick((ListView) picker.findViewById(R.id.child_list), "三里屯");
        Ui.waitFor(picker::isDestroyed);
        // The label joins the group and the child with a full-width comma.
        assertEquals("朝阳区，三里屯", ((TextView) filter.findViewById(R.id.pstValue)).getText().toString());

        filter.findViewById(R.id.submit).performClick();
        String result = shadowOf(filter).getResultIntent().getStringExtra("filter");
        // The check matches substrings of the JSON, so field order and other fields do not matter.
        // 1401 is the same id that HotelListJobTest expects for 三里屯's hotels.
        assertTrue(result, result.contains("\"subDistrict\":{\"id\":1401") && result.contains("\"pending\":true"));
    }

    @Test
    public void aroundTheFilterPicksADistanceAndThePriceModeReturnsOnlyThePrice() {
        Ui.start("北京");
        Intent around = new Intent().putExtra("around", true);
        // With the around extra, the pst button opens a distance picker instead of the area
        // picker.
        HotelFilterActivity filter = Robolectric.buildActivity(HotelFilterActivity.class, around).setup().get();
        filter.findViewById(R.id.pst).performClick();
        Activity picker = Ui.next(filter);
        assertTrue(picker instanceof RangeFilterActivity);
        pick((ListView) picker.findViewById(android.R.id.list), "5km");
        Ui.waitFor(picker::isDestroyed);
        assertEquals("5km", ((TextView) filter.findViewById(R.id.pstValue)).getText().toString());

        HotelFilterActivity price = Robolectric.buildActivity(HotelFilterActivity.class,
                new Intent().putExtra("price", true)).setup().get();
        // onRangeChanged is called directly instead of dragging. Steps 1 and 3 come back as min
        // 5000 and max 15000.
        price.onRangeChanged(1, 3);
        price.findViewById(R.id.submit).performClick();
        Intent result = shadowOf(price).getResultIntent();
        assertEquals("{\"min\":5000,\"max\":15000}", result.getStringExtra("price"));
        // In price mode the result carries no filter extra at all.
        assertTrue(!result.hasExtra("filter"));
    }
}
