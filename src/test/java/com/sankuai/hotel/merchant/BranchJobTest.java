/*
 * Robolectric tests of BranchActivity, the list of a merchant's hotels. The first reaches it from
 * a paid order's phone button through 我的, its order list and the order's detail. The second builds
 * the activity directly from a hotel/merchants URI for brand 1, with no location and one hotel
 * price changed in the backend data. It checks the order of the listed hotels and that one hotel
 * is left out.
 */
package com.sankuai.hotel.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.mine.MineActivity;
import com.sankuai.hotel.mine.MineJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStub;


/**
 * Jobs: a paid order's branches, and a hotel brand's branches (opened by its address); a deal's
 * open from its hotel (HotelDetailJobTest).
 */
@RunWith(RobolectricTestRunner.class)
public class BranchJobTest {

    @Test
    public void aPaidOrdersPhoneButtonListsItsBranches() {
        // the paid order is of the deal that two hotels share
        MineActivity mine = MineJobTest.loggedIn(Ui.start("北京"));
        // The paid orders are reached through the view tagged paid in 我的.
        mine.getWindow().getDecorView().findViewWithTag("paid").performClick();
        Activity paid = Ui.next(mine);
        ListView orders = (ListView) paid.findViewById(android.R.id.list);
        // The order total shows only once the orders have loaded.
        Ui.waitFor(() -> Ui.texts(orders).contains("总价：398.00元"));
        // The first order sits after the list's header rows, so its position and id are both
        // shifted by the header count.
        orders.performItemClick(null, orders.getHeaderViewsCount(), orders.getItemIdAtPosition(orders.getHeaderViewsCount()));
        Activity detail = Ui.next(paid);
        // its coupons shown, and with them the phone button
        Ui.waitFor(() -> Ui.texts(detail.getWindow().getDecorView()).contains("1234  5678  9012"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.phone_btn).getVisibility());

        // Tapping the phone button opens the branches, and both hotels sharing the deal must be
        // listed.
        BranchActivity branches = Ui.click(detail, R.id.phone_btn);
        Ui.waitFor(() -> Ui.texts(branches.getWindow().getDecorView()).contains("速8酒店(国贸2店)"));
        assertTrue(Ui.texts(branches.getWindow().getDecorView()).contains("三里屯快捷酒店"));
    }

    @Test
    public void aHotelBrandsBranchesListTheBrandsHotelsInTheCityByPrice() {
        // not located (as a new process is; with a fix the list comes by distance), and the first
        // of the brand's hotels with deals made its dearest
        LocationStore.clearLocation();
        // The first hotel in the backend's pois data gets a lowestPrice of 300; the expected order
        // below lists 三里屯快捷酒店 last.
        BackendStub.start().data.getAsJsonArray("pois").get(0).getAsJsonObject().addProperty("lowestPrice", 300);
        // The app is started in 北京 before the branch screen is built.
        Ui.start("北京");
        // Built straight from the intent for hotel/merchants with id 1, and setup runs it through
        // create, start and resume.
        BranchActivity branches = Robolectric.buildActivity(BranchActivity.class,
                new HotelUri.Builder("hotel/merchants").appendId(1).toIntent()).setup().get();
        Ui.waitFor(() -> Ui.texts(branches.getWindow().getDecorView()).contains("三里屯快捷酒店"));
        String shown = Ui.texts(branches.getWindow().getDecorView());
        // (?s) lets . cross the line breaks between texts, so the pattern checks only the order of
        // the three names.
        assertTrue(shown, shown.matches("(?s).*中关村商务酒店.*速8酒店\\(国贸2店\\).*三里屯快捷酒店.*"));
        // 朝阳公园酒店 must be absent from the list.
        assertFalse(shown, shown.contains("朝阳公园酒店"));
    }
}
