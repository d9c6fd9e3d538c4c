package com.sankuai.hotel.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.global.HotelUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Job: a hotel of the list opened with its details. */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailJobTest {

    @Test
    public void aListedHotelOpensWithItsDetails() {
        Ui.chooseCity(1, "北京", 39.9042, 116.4074);
        MainFlipperActivity list = Robolectric.buildActivity(MainFlipperActivity.class,
                new HotelUri.Builder("hotel/list").toIntent()).setup().get();
        Ui.settle();
        HotelPagedItemFragment page = (HotelPagedItemFragment) list.getSupportFragmentManager()
                .findFragmentById(R.id.listFragment).getChildFragmentManager().findFragmentById(R.id.content);
        ListView rows = page.getListView();
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);

        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(detail, 0).activityInfo.name);
        Activity shown = Robolectric.buildActivity(HotelDetailActivity.class, detail).setup().get();
        Ui.settle();
        String text = Ui.texts(shown.getWindow().getDecorView());
        assertTrue(text, text.contains("三里屯快捷酒店") && text.contains("北京市三里屯路1号"));
        // a partner hotel lists its rooms' status for booking
        assertTrue(text, text.contains("大床房") && text.contains("双床房"));
    }
}
