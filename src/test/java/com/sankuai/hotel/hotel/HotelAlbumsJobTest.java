/*
 * Opens 三里屯快捷酒店 from 北京's hotel list and clicks its header image, which must open the albums
 * screen. The test then waits until that screen's text shows the hotel's name with the counter 1 /
 * 3, the first of three photos.
 */
package com.sankuai.hotel.hotel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Job: a hotel's photos, opened from its details: the front photo, then the hotel's album. */
@RunWith(RobolectricTestRunner.class)
public class HotelAlbumsJobTest {

    @Test
    public void theFrontPhotoComesFirstThenTheAlbum() {
        HotelDetailActivity hotel = Hotels.open(Hotels.list(Ui.start("北京")), "三里屯快捷酒店");
        Activity albums = Ui.click(hotel, R.id.hotel_detail_header_image);
        assertTrue(albums instanceof HotelAlbumsActivity);
        Ui.waitFor(() -> Ui.texts(albums.getWindow().getDecorView()).contains("三里屯快捷酒店 | 1 / 3"));
    }
}
