/*
 * Chooses its fragment from the intent's URI through HotelUri.Parser. The order-detail match code
 * gets an OrderDetailFragment built from the parsed id plus the key_coupon and stid extras. Every
 * other URI is treated as a booking, and its orderid parameter is parsed as a long. Fragments are
 * added only on a fresh start, because a restored activity gets its fragments back.
 */
package com.sankuai.hotel.myorder;

import android.os.Bundle;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.myorder.fragment.BookOrderDetailFragment;
import com.sankuai.hotel.myorder.fragment.OrderDetailFragment;

/**
 * Shows one order: a group-buy order for order/detail?id=, a hotel booking for
 * book/order/item?orderid=. The "from" extra tells where it was opened from; opened from a pay
 * result, back leads to the user's page.
 */
public class OrderDetailActivity extends ActionBarActivity {

    public static final int ORIGIN_MINE = 0;
    public static final int FROM_PAYRESULT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setTitle(R.string.title_order_detail);
        setHomeAsUpEnable(true);
        if (savedInstanceState == null) {
            HotelUri.Parser parser = new HotelUri.Parser(getIntent());
            if (parser.getMatchCode() == HotelUri.CODE_ORDER_DETAIL) {
                replaceFragment(R.id.content, OrderDetailFragment.newInstance(parser.getId(),
                        getIntent().getBooleanExtra("key_coupon", false), getIntent().getStringExtra("stid")));
            } else {
                // Any URI that is not order detail lands here. A missing or non-numeric orderid
                // makes Long.parseLong throw NumberFormatException.
                replaceFragment(R.id.content, BookOrderDetailFragment.newInstance(
                        Long.parseLong(parser.getParam("orderid"))));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A missing "from" extra counts as ORIGIN_MINE. When opened from a pay result, the user's
        // page is started first, and the normal back handling below still finishes this screen.
        if (getIntent().getIntExtra("from", ORIGIN_MINE) == FROM_PAYRESULT) {
            startActivity(new HotelUri.Builder("mine").toIntent());
        }
        super.onBackPressed();
    }
}
