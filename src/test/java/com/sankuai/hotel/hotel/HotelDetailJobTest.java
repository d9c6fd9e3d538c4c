package com.sankuai.hotel.hotel;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Job: a hotel of the list opened with its details. */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailJobTest {

    @Test
    public void aListedHotelOpensWithItsDetails() {
        MainFlipperActivity list = Ui.click(Ui.start("北京"), R.id.sure);
        Fragment listFragment = list.getSupportFragmentManager().findFragmentById(R.id.listFragment);
        Ui.waitFor(() -> listFragment.getChildFragmentManager().findFragmentById(R.id.content) instanceof HotelPagedItemFragment
                && ((HotelPagedItemFragment) listFragment.getChildFragmentManager().findFragmentById(R.id.content)).getListAdapter() != null
                && !((HotelPagedItemFragment) listFragment.getChildFragmentManager().findFragmentById(R.id.content)).getListAdapter().isEmpty());
        ListView rows = ((HotelPagedItemFragment) listFragment.getChildFragmentManager().findFragmentById(R.id.content)).getListView();
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);

        HotelDetailActivity shown = Ui.next(list);
        Ui.waitFor(() -> Ui.texts(shown.getWindow().getDecorView()).contains("双床房"));
        String text = Ui.texts(shown.getWindow().getDecorView());
        assertTrue(text, text.contains("三里屯快捷酒店") && text.contains("北京市三里屯路1号"));
        // a partner hotel lists its rooms' status for booking
        assertTrue(text, text.contains("大床房") && text.contains("双床房"));
    }
}
