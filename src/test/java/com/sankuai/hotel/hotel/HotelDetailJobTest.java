/*
 * Provides firstHotel and firstDeal, steps that other job tests chain, and a test that walks from
 * 北京's hotel list to a hotel's details, its two deal rows, the first deal and that deal's branch
 * list. firstDeal reads the deal list of the hotel screen it is given, so it runs after
 * firstHotel. Each step waits on text or a view that appears only after loading, so callers get
 * screens that are ready to use.
 */
package com.sankuai.hotel.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.hotel.MainActivity;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.groupon.DealDetailActivity;
import com.sankuai.hotel.merchant.BranchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Job: a hotel of the list opened with its details, its deals and a deal's branches. */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailJobTest {

    /** From the main screen: 查找酒店, the first hotel listed, its details shown. */
    public static HotelDetailActivity firstHotel(MainActivity main) {
        HotelDetailActivity shown = Hotels.open(Hotels.list(main), "三里屯快捷酒店");
        // Waiting on 双床房 makes sure the room list has loaded, not just the header, before the
        // screen is returned.
        Ui.waitFor(() -> Ui.texts(shown.getWindow().getDecorView()).contains("双床房"));
        return shown;
    }

    /** The hotel's first deal, opened from the hotel's deal list. */
    public static DealDetailActivity firstDeal(Activity hotel) {
        ViewGroup deals = (ViewGroup) hotel.findViewById(R.id.hotel_grouponInfo);
        // Clicking before any row arrives would find no child, so the wait needs at least one.
        Ui.waitFor(() -> deals.getChildCount() > 0);
        deals.getChildAt(0).performClick();
        DealDetailActivity deal = Ui.next(hotel);
        // The all_branch view marks the deal screen as loaded, and callers such as HomeInnJobTest
        // rely on that.
        Ui.waitFor(() -> deal.findViewById(R.id.all_branch) != null);
        return deal;
    }

    @Test
    public void aListedHotelOpensWithItsDetailsAndDeals() {
        HotelDetailActivity shown = firstHotel(Ui.start("北京"));
        String text = Ui.texts(shown.getWindow().getDecorView());
        assertTrue(text, text.contains("三里屯快捷酒店") && text.contains("北京市三里屯路1号") && text.contains("3人评价"));
        // a partner hotel lists its rooms' status for booking
        assertTrue(text, text.contains("大床房") && text.contains("双床房"));
        // its deal rows with the room status of tonight's stay
        ViewGroup deals = (ViewGroup) shown.findViewById(R.id.hotel_grouponInfo);
        // Exactly two rows are expected, and the loop reads has_room in each of them.
        Ui.waitFor(() -> deals.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            assertEquals("有房", ((TextView) deals.getChildAt(i).findViewById(R.id.has_room)).getText().toString());
        }

        // its deal, which two hotels share, lists both as its branches
        DealDetailActivity deal = firstDeal(shown);
        TextView all = (TextView) deal.findViewById(R.id.all_branch);
        assertEquals(View.VISIBLE, all.getVisibility());
        // The label counts the deal's two branches: this hotel and the one at 国贸.
        assertEquals("查看全部2家分店", all.getText().toString());
        BranchActivity branches = Ui.click(deal, R.id.all_branch);
        // The branch list loads separately, so the test waits for the second branch's address
        // before reading the names.
        Ui.waitFor(() -> Ui.texts(branches.getWindow().getDecorView()).contains("北京市国贸路5号"));
        String shownBranches = Ui.texts(branches.getWindow().getDecorView());
        assertTrue(shownBranches, shownBranches.contains("三里屯快捷酒店") && shownBranches.contains("速8酒店(国贸2店)"));
    }
}
