package com.sankuai.hotel.hotel;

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
import org.robolectric.shadows.ShadowActivity;

/** Job: the hotel filter screen edits a filter (area from its picker, wifi) and hands it back. */
@RunWith(RobolectricTestRunner.class)
public class HotelFilterJobTest {

    @Test
    public void anAreaPickedAndWifiGoBackInTheFilter() {
        Ui.chooseCity(1, "北京", 39.9042, 116.4074);
        HotelFilterActivity filter = Robolectric.buildActivity(HotelFilterActivity.class).setup().get();
        filter.findViewById(R.id.hasWifi).performClick();

        filter.findViewById(R.id.pst).performClick();
        ShadowActivity.IntentForResult request = shadowOf(filter).getNextStartedActivityForResult();
        assertEquals(FilterAreaSubwayActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(FilterAreaSubwayActivity.class, request.intent).setup().get();
        Ui.settle();
        // 朝阳区, then its first sub-area
        ((ListView) picker.findViewById(R.id.group_list)).performItemClick(null, 1, 0);
        ((ListView) picker.findViewById(R.id.child_list)).performItemClick(null, 1, 0);
        assertTrue(picker.isFinishing());
        shadowOf(filter).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("朝阳区，三里屯", ((TextView) filter.findViewById(R.id.pstValue)).getText().toString());

        filter.findViewById(R.id.submit).performClick();
        String result = shadowOf(filter).getResultIntent().getStringExtra("filter");
        assertTrue(result, result.contains("\"subDistrict\":{\"id\":1401") && result.contains("\"pending\":true"));
    }

    @Test
    public void aroundTheFilterPicksADistanceAndThePriceModeReturnsOnlyThePrice() {
        Intent around = new Intent().putExtra("around", true);
        HotelFilterActivity filter = Robolectric.buildActivity(HotelFilterActivity.class, around).setup().get();
        filter.findViewById(R.id.pst).performClick();
        ShadowActivity.IntentForResult request = shadowOf(filter).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(RangeFilterActivity.class, request.intent).setup().get();
        Ui.settle();
        ListView distances = (ListView) picker.findViewById(android.R.id.list);
        distances.performItemClick(null, 2, 0);
        shadowOf(filter).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("5km", ((TextView) filter.findViewById(R.id.pstValue)).getText().toString());

        HotelFilterActivity price = Robolectric.buildActivity(HotelFilterActivity.class,
                new Intent().putExtra("price", true)).setup().get();
        price.onRangeChanged(1, 3);
        price.findViewById(R.id.submit).performClick();
        Intent result = shadowOf(price).getResultIntent();
        assertEquals("{\"min\":5000,\"max\":15000}", result.getStringExtra("price"));
        assertTrue(!result.hasExtra("filter"));
    }
}
