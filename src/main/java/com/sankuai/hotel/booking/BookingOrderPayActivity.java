/*
 * Shows a pending hotel booking order with a live countdown to its payment deadline, lets the user
 * pick a payment type, and then hands the order to a pay-center fragment. onCreate parses the
 * order JSON from the intent extras, builds the info rows and embeds the payment-type list. A
 * checked type reaches payType through onPaymentChecked, while the bank-card choice detours
 * through BookingBankCardsActivity and onActivityResult to fill payType and bankType. The pay
 * fragment, added under the tag "pay", reports back through the PayCallback methods, which remove
 * it and then either open the result screen or show the error.
 */
package com.sankuai.hotel.booking;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.base.widget.IcsLinearLayout;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.EasyReadDataFormat;
import com.sankuai.hotel.common.utils.ExceptionUtil;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.model.Clock;
import com.sankuai.pay.booking.BankCard;
import com.sankuai.pay.booking.BookingBanks;
import com.sankuai.pay.booking.BookingOrderInfo;
import com.sankuai.pay.booking.PaytypeListFragment;
import com.sankuai.pay.booking.payer.PayCallback;
import com.sankuai.pay.business.PayCenterWorkFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import roboguice.inject.InjectView;
import roboguice.util.Strings;

public class BookingOrderPayActivity extends ActionBarActivity implements View.OnClickListener,
        PaytypeListFragment.OnPaymentCheckedListener, PayCallback {
    public static final String ARG_ORDER = "order";
    public static final String ARG_BANKS = "banks";
    @InjectView(R.id.countDown)
    TextView textViewCountDown;
    private BookingOrderInfo order;
    private BookingBanks banks;
    /**
     * Formats check-in and check-out timestamps as month-day, e.g. "03-15".
     */
    private final SimpleDateFormat FORMAT = new SimpleDateFormat("MM-dd");
    /**
     * payType and bankType are the values passed to PayCenterWorkFragment; bankType is empty for
     * list choices and comes from the chosen BankCard otherwise.
     */
    private String payType;
    private String bankType;
    private String hotelName;
    private CountDownTimer countDownTimer;
    /**
     * Holds the latest list selection only; onClick compares it with "BANKCARD" to decide whether
     * a card must be picked first.
     */
    private String checkedPayType;

    /**
     * Listens for "com.sankuai.pay.web" broadcasts and is attached only between onResume and
     * onPause.
     */
    private BroadcastReceiver webPayReceiver = new OrderPayReceiver(this);

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter("com.sankuai.pay.web");
        registerReceiver(webPayReceiver, filter);
    }

    private void unRegisterReceiver() {
        if (webPayReceiver != null) {
            unregisterReceiver(webPayReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
        // The timer is rebuilt on every resume because onPause discards it, so the remaining time
        // is always recomputed from the deadline.
        startCountDown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterReceiver();
        // Cancelling and nulling the timer here keeps it from ticking into a hidden activity.
        endCountDown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated layout is wrapped in a ScrollView so the whole order form can scroll.
        ScrollView rootView = new ScrollView(this);
        rootView.addView(inflater.inflate(R.layout.fragment_booking_order_pay, null));
        setContentView(rootView);
        setHomeAsUpEnable(true);
        setTitle(R.string.title_booking_order_post);
        // All order setup depends on the extras; without them the pay button gets no listener and
        // no rows are built.
        if (getIntent().getExtras() != null) {
            Bundle arg = getIntent().getExtras();
            String orderJson = arg.getString(ARG_ORDER);
            this.order = gson.fromJson(orderJson, BookingOrderInfo.class);
            this.hotelName = arg.getString("title");
            ((TextView) findViewById(R.id.title)).setText(hotelName);
            findViewById(R.id.pay).setOnClickListener(this);
            setUpOrderInfo();
            setUpPaymentFragment();
        }
    }

    private void setUpOrderInfo() {
        IcsLinearLayout orderInfoContainer = (IcsLinearLayout) this.findViewById(R.id.orderInfo);
        // Cleared first so a repeated call does not duplicate the info rows.
        orderInfoContainer.removeAllViews();
        List<BasicNameValuePair> pairs = getOrderInfoPairs();
        for (BasicNameValuePair pair : pairs) {
            orderInfoContainer.addView(genOrderInfoItemView(pair));
        }
        ((TextView) findViewById(R.id.amount)).setText(EasyReadDataFormat.convertPrice(order.getAmount()));
    }

    private void startCountDown() {
        if (countDownTimer == null) {
            // Remaining time is the deadline minus now, e.g. a deadline 15 minutes away gives
            // 900000 ms; a non-positive value makes CountDownTimer.start call onFinish at once.
            long millisInFuture = order.getPayDeadline() - Clock.currentTimeMillis();
            countDownTimer = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The four slots are labelled in order as days, hours, minutes and seconds by
                    // the text appended below.
                    long[] dateLine = DateTimeUtils.count(millisUntilFinished);
                    if (dateLine != null) {
                        StringBuilder timeLeft = new StringBuilder("");
                        // Only the largest non-zero unit and the units below it are shown, e.g.
                        // [0, 1, 5, 30] gives "1小时5分钟30秒", while a day count drops the seconds;
                        // all zeros leaves the text empty.
                        if (dateLine[0] > 0) {
                            timeLeft.append(String.valueOf(dateLine[0])).append("天").append(String.valueOf(dateLine[1]))
                                    .append("小时").append(dateLine[2]).append("分");
                        } else if (dateLine[1] > 0) {
                            timeLeft.append(String.valueOf(dateLine[1])).append("小时").append(String.valueOf(dateLine[2]))
                                    .append("分钟").append(dateLine[3]).append("秒");
                        } else if (dateLine[2] > 0) {
                            timeLeft.append(String.valueOf(dateLine[2])).append("分钟").append(dateLine[3]).append("秒");
                        } else if (dateLine[3] > 0) {
                            timeLeft.append(dateLine[3]).append("秒");
                        }
                        textViewCountDown.setText(timeLeft);
                    }
                }

                @Override
                public void onFinish() {
                    // On expiry a dialog whose button finishes the activity is shown, and the
                    // countdown text is replaced so the expired state stays visible.
                    DialogUtils.showDialogWithButton(BookingOrderPayActivity.this, "支付超时", "订单已失效，请重新预订", 0, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    textViewCountDown.setText("订单已失效，请重新预订");
                }
            };
        }
        countDownTimer.start();
    }

    private void endCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private View genOrderInfoItemView(BasicNameValuePair pair) {
        View view = inflater.inflate(R.layout.layout_booking_order_info_item, null);
        ((TextView) view.findViewById(R.id.name)).setText(pair.getName());
        ((TextView) view.findViewById(R.id.value)).setText(pair.getValue());
        return view;
    }

    private List<BasicNameValuePair> getOrderInfoPairs() {
        long checkinDate = order.getCheckinTime();
        long checkoutDate = order.getCheckoutTime();
        // Whole nights come from integer division by 86400000 ms, so 2 days 23 hours counts as 2.
        int nights = (int) ((checkoutDate - checkinDate) / (24 * 3600 * 1000));
        BasicNameValuePair timePair = new BasicNameValuePair("时间", String.format("%s入住，%s离店，共%d晚", FORMAT.format(checkinDate),
                FORMAT.format(checkoutDate), nights));
        BasicNameValuePair roomTypePair = new BasicNameValuePair("房型", order.getRoomName());
        BasicNameValuePair customerPair = new BasicNameValuePair("入住人", getGuests());
        BasicNameValuePair phonePair = new BasicNameValuePair("联系电话", order.getPhone());
        // Unlike the separate amount field, this row carries the currency sign.
        BasicNameValuePair amountPair = new BasicNameValuePair("总价", "¥" + EasyReadDataFormat.convertPrice(order.getAmount()));
        List<BasicNameValuePair> result = new ArrayList<BasicNameValuePair>();
        result.add(timePair);
        result.add(roomTypePair);
        result.add(customerPair);
        result.add(phonePair);
        result.add(amountPair);
        return result;
    }

    private String getGuests() {
        List<BookingOrderInfo.Guest> guests = order.getGuests();
        List<String> names = new ArrayList<String>();
        for (BookingOrderInfo.Guest guest : guests) {
            names.add(guest.name);
        }
        // Names are joined with a full-width semicolon; an empty guest list gives an empty string.
        return Strings.join("；", names);
    }

    private void setUpPaymentFragment() {
        // "ALIPAYMOBILE" is passed as the preselected entry among the order's pay types.
        BookingPaytypeListFragment fragment = BookingPaytypeListFragment.newInstance("ALIPAYMOBILE", this.order.getPayTypes());
        replaceFragment(R.id.payments, fragment);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay) {
            // A bank-card payment needs a concrete card, so the raw banks JSON from this
            // activity's own intent goes to the picker; request code 0 is what onActivityResult
            // checks.
            if ("BANKCARD".equals(checkedPayType)) {
                Intent intent = new Intent(getApplicationContext(), BookingBankCardsActivity.class);
                intent.putExtra(BookingOrderPayActivity.ARG_BANKS, getIntent().getExtras().getString(BookingOrderPayActivity.ARG_BANKS));
                this.startActivityForResult(intent, 0);
            } else {
                gotoPayPlatform();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 0 with data starts payment; cancelling the picker
        // leaves the previous payType and bankType untouched.
        if (resultCode == RESULT_OK && requestCode == 0 && data != null) {
            String bank = data.getExtras().getString("bank");
            BankCard card = gson.fromJson(bank, BankCard.class);
            payType = card.getPayType();
            bankType = card.getBankType();
            gotoPayPlatform();
        }
    }

    private void gotoPayPlatform() {
        // commitAllowingStateLoss lets the fragment be added even when this runs from
        // onActivityResult; the "pay" tag is what removePayFragment looks up.
        getFragmentTransaction().add(PayCenterWorkFragment.newInstance(order.getId(), hotelName, payType, bankType), "pay").commitAllowingStateLoss();
    }

    @Override
    public void onPaymentChecked(String checkedPayType) {
        this.payType = checkedPayType;
        // Clearing bankType keeps a previously picked card from riding along with a non-card
        // payment.
        this.bankType = "";
        this.checkedPayType = checkedPayType;
    }

    @Override
    public void onPreExecute() {
        // The progress dialog opened here is closed in onDataLoaded.
        showProgressDialog(getString(R.string.booking_order_pay_connect));
    }

    @Override
    public void onDataLoaded() {
        hideProgressDialog();
    }

    @Override
    public void onSuccess(String payType, long orderId, String orderTitle) {
        // The pay fragment is removed before leaving, and finish keeps Back from returning to this
        // paid order.
        removePayFragment();
        startActivity(new HotelUri.Builder("booking/order/pay/result").appendId(orderId).toIntent());
        finish();
    }

    @Override
    public void onFail(String failMsg) {
        ToastUtils.showTips(this, failMsg);
        // The activity stays open after a failure so another payment type can be tried.
        removePayFragment();
    }

    @Override
    public void onException(Exception e) {
        String msg = ExceptionUtil.getExceptionMessage(e, getApplicationContext());
        DialogUtils.showDialogWithButton(this, "错误", msg, 0, "知道了");
        removePayFragment();
    }

    private void removePayFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("pay");
        // The instanceof check also covers a null result when no pay fragment is attached.
        if (fragment instanceof PayCenterWorkFragment) {
            ((PayCenterWorkFragment) fragment).remove();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause normally has already cleared the timer, in which case this call does nothing.
        endCountDown();
    }
}
