package com.sankuai.hotel.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sankuai.hotel.Ui;
import com.sankuai.hotel.global.HotelUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Job: a hotel's photos, opened from its details: the front photo, then the hotel's album. */
@RunWith(RobolectricTestRunner.class)
public class HotelAlbumsJobTest {

    @Test
    public void theFrontPhotoComesFirstThenTheAlbum() {
        // the detail's photo opens the albums this way
        Intent intent = new HotelUri.Builder("hotel/album").appendParam("title", "三里屯快捷酒店")
                .appendParam("default", "").appendId(501).toIntent();
        assertEquals(HotelAlbumsActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        Activity albums = Robolectric.buildActivity(HotelAlbumsActivity.class, intent).setup().get();
        Ui.settle();
        String shown = Ui.texts(albums.getWindow().getDecorView());
        assertTrue(shown, shown.contains("三里屯快捷酒店 | 1 / 3"));
    }
}
