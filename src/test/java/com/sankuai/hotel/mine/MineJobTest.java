package com.sankuai.hotel.mine;

import static com.sankuai.hotel.mine.MineTests.logIn;
import static com.sankuai.hotel.mine.MineTests.start;
import static com.sankuai.hotel.mine.MineTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.sankuai.hotel.R;
import com.sankuai.hotel.global.HotelUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Jobs: the user's page, favourites, promotions. */
@RunWith(RobolectricTestRunner.class)
public class MineJobTest {

    @Test
    public void minePageAsksToLogInThenShowsTheUserAndExpiringCoupons() throws Exception {
        Activity guest = start(new HotelUri.Builder("mine").toIntent());
        assertEquals(View.VISIBLE, guest.findViewById(R.id.btn_login).getVisibility());

        logIn();
        Activity mine = start(new HotelUri.Builder("mine").toIntent());
        String shown = texts(mine);
        assertTrue(shown, shown.contains("traveller"));
        assertTrue(shown, shown.contains("即将过期 1"));
        mine.findViewById(R.id.layout_coupons).performClick();
        assertEquals("ihotel://hotel.example/order/list/coupons", shadowOf(mine).getNextStartedActivity().getData().toString());
    }

    @Test
    public void favouritesShowGrouponAndHotelTabsAndPromotionsLeadToLotteries() throws Exception {
        logIn();
        Activity favourites = start(new HotelUri.Builder("favorite/list").toIntent());
        assertEquals(2, ((com.actionbarsherlock.app.SherlockFragmentActivity) favourites).getSupportActionBar().getTabCount());

        Activity promotions = start(new HotelUri.Builder("promotions/list").toIntent());
        promotions.findViewById(R.id.lotteries).performClick();
        assertEquals("ihotel://hotel.example/deal/lottery/list", shadowOf(promotions).getNextStartedActivity().getData().toString());
    }
}
