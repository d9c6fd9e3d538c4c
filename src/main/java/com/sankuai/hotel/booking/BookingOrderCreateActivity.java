/*
 * Starting point for creating a booking order. After authorization it either opens
 * BookingOrderCreateFragment directly for an existing order id, or first fetches partner info
 * through PartnerInfoWorkFragment and receives the result as its WorkFragmentListener. When the
 * partner requires registration, PartnerRegisterActivity runs first, and the name and phone it
 * returns are written into partnerInfo before the fragment is shown. The intent extras in arg go
 * to the login intent and to each fragment created here, with the hotel id and partner JSON added
 * on top.
 */
package com.sankuai.hotel.booking;

import android.content.Intent;
import android.os.Bundle;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.AccountAuthenticatorActivity;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.ExceptionUtil;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.global.WorkFragmentListener;
import com.sankuai.model.hotel.request.booking.PartnerInfo;

public class BookingOrderCreateActivity extends AccountAuthenticatorActivity implements WorkFragmentListener<PartnerInfo> {

    public static final String ARG_ORDER_ID = "orderid";

    public static final String ARG_HOTEL_ID = "hotelid";

    public static final String ARG_DATE_IN = "checkin";

    public static final String ARG_DATE_OUT = "checkout";

    public static final String ARG_HOTEL_ROOM = "hotelroom";

    public static final String ARG_TITLE = "title";

    private static final int CODE_REQUEST_PARTNER_REGISTER = 2;

    private long orderId;

    private long hotelId;

    private Bundle arg;

    private PartnerInfo partnerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_fragment);
        setHomeAsUpEnable(true);
        setTitle(R.string.title_booking_order_create);

        HotelUri.Parser parser = new HotelUri.Parser(getIntent());
        orderId = parser.getId();
        // Long.valueOf throws NumberFormatException when the hotel id parameter is missing or not
        // numeric.
        hotelId = Long.valueOf(parser.getParam(ARG_HOTEL_ID));

        arg = getIntent().getExtras();
        // Falls back to an empty Bundle so the later put calls and createLoginIntent always have a
        // bundle.
        if (arg == null) {
            arg = new Bundle();
        }
        authorization();
    }

    @Override
    public void onPre() {
        showProgressDialog("正在连接合作方...");
    }

    @Override
    public void onSuccess(PartnerInfo partnerInfo) {
        hideProgressDialog();
        // Kept because onActivityResult edits and re-serializes it after registration.
        this.partnerInfo = partnerInfo;
        if (partnerInfo.needRegister()) {
            Intent intent = new Intent(getApplicationContext(), PartnerRegisterActivity.class);
            intent.putExtra("id", hotelId);
            intent.putExtra("partner", gson.toJson(partnerInfo));
            startActivityForResult(intent, CODE_REQUEST_PARTNER_REGISTER);
        } else {
            BookingOrderCreateFragment fragment = new BookingOrderCreateFragment();
            arg.putLong(ARG_HOTEL_ID, hotelId);
            arg.putString("partner", gson.toJson(partnerInfo));
            fragment.setArguments(arg);
            replaceFragment(R.id.content, fragment);
        }
    }

    @Override
    public void onException(Exception e) {
        hideProgressDialog();
        String msg = ExceptionUtil.getExceptionMessage(e, getApplicationContext());
        DialogUtils.showDialogWithButton(this, "错误", msg, 0, "知道了");
    }

    @Override
    public void authorizationSuc() {
        // A positive orderId skips the partner lookup and passes the id under "orderid". Zero or a
        // negative id starts the work fragment instead.
        if (orderId > 0) {
            BookingOrderCreateFragment fragment = new BookingOrderCreateFragment();
            arg.putLong("orderid", orderId);
            arg.putLong(ARG_HOTEL_ID, hotelId);
            fragment.setArguments(arg);
            replaceFragment(R.id.content, fragment);
        } else {
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost of the transaction being lost on restore.
            getSupportFragmentManager().beginTransaction().add(PartnerInfoWorkFragment.newInstance(hotelId), "work").commitAllowingStateLoss();
        }
    }

    @Override
    public Intent createLoginIntent() {
        Intent intent = super.createLoginIntent();
        // Copies the original extras onto the login intent so they travel through the login flow.
        intent.putExtras(arg);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returned name and phone replace those in partnerInfo's user info before the partner JSON
        // is handed to the fragment. Any result other than RESULT_OK closes this screen.
        if (requestCode == CODE_REQUEST_PARTNER_REGISTER) {
            if (resultCode == RESULT_OK) {
                String name = data.getStringExtra("name");
                String phone = data.getStringExtra("phone");
                partnerInfo.getUserInfo().name = name;
                partnerInfo.getUserInfo().phone = phone;
                BookingOrderCreateFragment fragment = new BookingOrderCreateFragment();
                arg.putLong(ARG_HOTEL_ID, hotelId);
                arg.putString("partner", gson.toJson(partnerInfo));
                fragment.setArguments(arg);
                replaceFragment(R.id.content, fragment);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onLoginResult(int resultCode, Intent data) {
        super.onLoginResult(resultCode, data);
        // Any login result other than RESULT_OK ends the activity.
        if (resultCode != RESULT_OK) {
            finish();
        }
    }
}
