/*
 * Shows the payment result for the order id parsed from the launching HotelUri intent, leaving the
 * display to BookingPayResultFragment.
 */
package com.sankuai.hotel.booking;

import android.content.Intent;
import android.os.Bundle;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.global.HotelUri;

public class BookingPayResultActivity extends ActionBarActivity {

    private long orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_fragment);
        setTitle("预订结果");
        // Kept in a field because onBackPressed needs it for the redirect.
        orderId = new HotelUri.Parser(getIntent()).getId();
        replaceFragment(R.id.content, BookingPayResultFragment.newInstance(orderId));
    }

    @Override
    public void onBackPressed() {
        // Back opens the "mine" screen with a redirect to this order's detail instead of returning
        // to the pay screen.
        Intent intent = new HotelUri.Builder("mine").toIntent();
        intent.putExtra("redirect", new HotelUri.Builder("book/order/item").appendParam("orderid", orderId).toString());
        startActivity(intent);
        finish();
    }
}
