/*
 * Shows the coupons of the order passed in the "order" intent extra as a list, with the action bar
 * title set and an up button enabled.
 */
package com.sankuai.hotel.myorder.coupon;

import android.os.Bundle;
import android.widget.ListView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.meituan.model.dao.Order;

import roboguice.inject.InjectView;

import unnamed.CouponDetailAdapter;

public class CouponDetailListActivity extends ActionBarActivity {

    @InjectView(R.id.list_view_coupons_detail)
    private ListView listViewCouponsDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_coupon_detail_list);
        setTitle(R.string.title_coupon);
        setHomeAsUpEnable(true);
        // getSerializableExtra returns null when the extra is absent, and that null goes to the
        // adapter unchanged.
        Order order = (Order) getIntent().getSerializableExtra("order");
        CouponDetailAdapter adapter = new CouponDetailAdapter(this, order);
        listViewCouponsDetail.setAdapter(adapter);
    }
}
