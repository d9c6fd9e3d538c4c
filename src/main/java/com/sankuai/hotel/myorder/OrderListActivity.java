/*
 * Builds nothing until login is confirmed. onCreate only calls authorization, the content is set
 * up in authorizationSuc, and a cancelled login finishes the screen. The URI's match code picks
 * the title and then either a two-tab pager, with one list fragment class per tab, or a single
 * lottery list fragment. List fragments can call updateTabCount to show their item counts in the
 * tab labels.
 */
package com.sankuai.hotel.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.AccountAuthenticatorActivity;
import com.sankuai.hotel.base.TabPagerAdapter;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.myorder.fragment.LotteryOrderListFragment;
import com.sankuai.hotel.myorder.fragment.PaidBookOrderListFragment;
import com.sankuai.hotel.myorder.fragment.PaidOrderListFragment;
import com.sankuai.hotel.myorder.fragment.RefundBookOrderListFragment;
import com.sankuai.hotel.myorder.fragment.RefundOrderListFragment;
import com.sankuai.hotel.myorder.fragment.UnpaidBookOrderListFragment;
import com.sankuai.hotel.myorder.fragment.UnpaidOrderListFragment;

/**
 * The user's orders of one kind, chosen by the URI path (order/list/unpaid, paid, refund or
 * lottery): group-buy orders in tab 0 and hotel bookings in tab 1; lotteries have one list.
 */
public class OrderListActivity extends AccountAuthenticatorActivity {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        setHomeAsUpEnable(true);
        authorization();
    }

    @Override
    public void authorizationSuc() {
        // viewPager is assigned here, not in onCreate, so setUpTabs must not run before this line.
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        switch (new HotelUri.Parser(getIntent()).getMatchCode()) {
            case HotelUri.CODE_ORDER_LIST_PAID:
                setTitle(R.string.myorder_paid);
                setUpTabs(PaidOrderListFragment.class, PaidBookOrderListFragment.class);
                break;
            case HotelUri.CODE_ORDER_LIST_REFUND:
                setTitle(R.string.myorder_refund);
                setUpTabs(RefundOrderListFragment.class, RefundBookOrderListFragment.class);
                break;
            case HotelUri.CODE_ORDER_LIST_LOTTERY:
                setTitle(R.string.myorder_lottery);
                // The lottery list is placed straight into the content view, with no tabs.
                replaceFragment(R.id.content, new LotteryOrderListFragment());
                break;
            // Unpaid is also the fallback for any match code not listed above.
            default:
                setTitle(R.string.myorder_unpaid);
                setUpTabs(UnpaidOrderListFragment.class, UnpaidBookOrderListFragment.class);
                break;
        }
    }

    private void setUpTabs(Class<?> grouponList, Class<?> bookingList) {
        // Tab navigation must be switched on before tabs are added to the action bar.
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        TabPagerAdapter adapter = new TabPagerAdapter(this, viewPager);
        // Tabs are added in order, so the group-buy list is index 0 and the booking list index 1.
        // updateTabCount relies on this order.
        adapter.addTab(getSupportActionBar().newTab().setText(R.string.tab_groupon), grouponList, null);
        adapter.addTab(getSupportActionBar().newTab().setText(R.string.tab_hotel), bookingList, null);
    }

    public void updateTabCount(int tab, long count) {
        // Any tab value other than 0 gets the hotel label but still uses its own index. Example:
        // updateTabCount(1, 3) sets tab 1 to the hotel label followed by "(3)".
        int name = tab == 0 ? R.string.tab_groupon : R.string.tab_hotel;
        getSupportActionBar().getTabAt(tab).setText(String.format("%s(%d)", getString(name), count));
    }

    @Override
    protected void onLoginResult(int resultCode, Intent data) {
        super.onLoginResult(resultCode, data);
        // Only a cancelled login closes the screen; other results are left to the base class.
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }
}
