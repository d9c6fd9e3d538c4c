/*
 * Shows a hotel room status screen after account authorization. onCreate starts authorization(),
 * and on success authorizationSuc reads the deal ID, hotel ID and refresh flag from the intent's
 * data URI and places a RoomStatusFragment in the content container. Without a data URI it shows
 * an error dialog instead. The back key and the home button both go through handleBackAction.
 */
package com.sankuai.hotel.reservation;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.AccountAuthenticatorActivity;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.global.HotelUri;

public class ReservationActivity extends AccountAuthenticatorActivity {

    /**
     * Only KEY_FROM is read through these constants here; authorizationSuc reads the URI query
     * parameters by matching literal names.
     */
    public static final String ARG_ORDER_ID = "orderId";
    public static final String ARG_HOTEL_ID = "hotelId";
    public static final String ARG_DEAL_ID = "dealId";
    public static final String ARG_FORCE_REFRESH = "refresh";
    public static final String KEY_FROM = "from";
    public static final int FROM_PAYRESULT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);
        setHomeAsUpEnable(true);

        authorization();
    }

    @Override
    public void authorizationSuc() {
        if (getIntent().getData() != null) {
            HotelUri.Parser hotelUri = new HotelUri.Parser(getIntent().getData());
            String orderId = hotelUri.getParam("orderId");
            // hotelId and dealId must be numeric in the URI, or Long.valueOf throws
            // NumberFormatException; Boolean.valueOf gives false for anything but "true" in any
            // case, including a missing parameter.
            long hotelId = Long.valueOf(hotelUri.getParam("hotelId"));
            long dealId = Long.valueOf(hotelUri.getParam("dealId"));
            boolean refresh = Boolean.valueOf(hotelUri.getParam("refresh"));
            replaceFragment(R.id.content, RoomStatusFragment.newInstance(dealId, hotelId, refresh));
        } else
            DialogUtils.showDialogWithButton(this, "错误", "无法获取订单信息,请稍候重试", 0, "确定");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handleBackAction();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean consumed;

        switch (item.getItemId()) {
            // The home button is consumed here instead of passed to super, so up behaves like
            // back.
            case android.R.id.home:
                handleBackAction();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    // 从支付结果页进入时，返回到“我的”页面
    private void handleBackAction() {
        // Defaults to -1 when the extra is absent, so only an explicit FROM_PAYRESULT (1) opens
        // the "mine" page before finishing.
        int argFrom = getIntent().getIntExtra(KEY_FROM, -1);
        if (FROM_PAYRESULT == argFrom) {
            HotelUri.Builder uriBuilder = new HotelUri.Builder("mine");
            Intent intent = uriBuilder.toIntent();
            startActivity(intent);
        }
        this.finish();
    }

}
