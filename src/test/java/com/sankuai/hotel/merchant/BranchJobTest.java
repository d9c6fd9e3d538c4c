package com.sankuai.hotel.merchant;

import static com.sankuai.hotel.mine.MineTests.STUB;
import static com.sankuai.hotel.mine.MineTests.logIn;
import static com.sankuai.hotel.mine.MineTests.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.global.HotelUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: a deal's or an order's branches, and a hotel brand's branches, open and list. */
@RunWith(RobolectricTestRunner.class)
public class BranchJobTest {

    private static final String TWO_BRANCHES = "[{\"poiid\":501,\"name\":\"三里屯快捷酒店\",\"addr\":\"朝阳区三里屯路1号\","
            + "\"phone\":\"010-6400001\",\"lat\":\"39.9361\",\"lng\":\"116.4551\"},{\"poiid\":503,\"name\":\"中关村商务酒店\","
            + "\"addr\":\"海淀区中关村大街1号\",\"phone\":\"010-6200003\",\"lat\":\"39.9800\",\"lng\":\"116.3100\"}]";

    private static JsonArray twoBranches() {
        return new JsonParser().parse(TWO_BRANCHES).getAsJsonArray();
    }

    private static Activity openBranches(Activity from) throws Exception {
        Activity branches = start(shadowOf(from).getNextStartedActivity());
        assertTrue(branches instanceof BranchActivity);
        return branches;
    }

    @Test
    public void aDealsBranchesOpenFromItsMerchantCard() throws Exception {
        STUB.data.getAsJsonArray("d_deals").get(0).getAsJsonObject().add("rdplocs", twoBranches());
        Activity deal = start(new HotelUri.Builder("deal").appendId(9101).toIntent());
        TextView all = (TextView) deal.findViewById(R.id.all_branch);
        assertEquals("查看全部2家分店", all.getText().toString());

        all.performClick();
        Activity branches = openBranches(deal);
        assertEquals(deal.getString(R.string.branch_count, 2), branches.getTitle().toString());
        String shown = Ui.texts(branches.getWindow().getDecorView());
        assertTrue(shown, shown.contains("三里屯快捷酒店") && shown.contains("海淀区中关村大街1号"));
    }

    @Test
    public void aPaidOrdersPhoneButtonListsItsBranches() throws Exception {
        STUB.data.getAsJsonArray("g_orders").get(1).getAsJsonObject().getAsJsonObject("deal").add("rdplocs", twoBranches());
        logIn();
        Activity detail = start(new HotelUri.Builder("order/detail").appendId(7002).toIntent());

        detail.findViewById(R.id.phone_btn).performClick();
        String shown = Ui.texts(openBranches(detail).getWindow().getDecorView());
        assertTrue(shown, shown.contains("三里屯快捷酒店") && shown.contains("中关村商务酒店"));
    }

    @Test
    public void aHotelBrandsBranchesListTheBrandsHotelsInTheCity() throws Exception {
        Ui.chooseCity(1, "北京", 39.9042, 116.4074);
        Activity branches = start(new HotelUri.Builder("hotel/merchants").appendId(1).toIntent());
        assertTrue(branches instanceof BranchActivity);
        String shown = Ui.texts(branches.getWindow().getDecorView());
        assertTrue(shown, shown.contains("三里屯快捷酒店") && shown.contains("中关村商务酒店"));
        assertFalse(shown, shown.contains("朝阳公园酒店"));
    }
}
