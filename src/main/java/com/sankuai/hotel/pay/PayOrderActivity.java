/*
 * Shows a hotel order's payment screen and runs it through payment: it shows the deal and its
 * price, lets the user apply a voucher and account balance, and picks a payment method. It reads
 * the order, deal, quantity, banks and phone from its launch extras once, and fills payParams step
 * by step until the pay button hands it on. The pay button either opens BanksActivity or calls
 * startPayment, which may first collect an SMS code from PayCheckActivity. startPayment then adds
 * PayPlatformWorkFragment, whose progress, success and failure come back through the PayCallback
 * methods.
 */
package com.sankuai.hotel.pay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.global.IntentBuilder;
import com.sankuai.hotel.pay.bank.BanksActivity;
import com.sankuai.hotel.userlocked.UserLockedDialog;
import com.sankuai.hotel.vouchers.VoucherVerifierActivity;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.userlocked.UserLockedErrorException;
import com.sankuai.pay.business.PayPlatformWorkFragment;
import com.sankuai.pay.business.PaymentListFragment;
import com.sankuai.pay.business.payer.PayCallback;
import com.sankuai.pay.business.payer.PaymentCached;
import com.sankuai.pay.model.bean.BankCard;
import com.sankuai.pay.model.bean.Banks;
import com.sankuai.pay.model.bean.Deal;
import com.sankuai.pay.model.bean.OrderInfo;
import com.sankuai.pay.model.request.PayRequest;

import unnamed.DialogUtils;
import unnamed.ErrorMessages;
import unnamed.TextFormatUtils;
import unnamed.ToastUtil;

public class PayOrderActivity extends ActionBarActivity implements
        View.OnClickListener, PaymentListFragment.OnPaymentCheckedListener, PayCallback {

    /**
     * Set only in onCreate from the extras; the price and pay-amount methods dereference deal and
     * orderInfo, so they assume both were present.
     */
    private Deal deal;
    private int quantity;
    private OrderInfo orderInfo;

    private ProgressDialog progressDialog;
    Dialog payConfirmDialog;
    Dialog voucherDialog;
    Dialog backDialog;

    /**
     * Filled over several steps: onCreate seeds orderId, enableCheck, payId and voucherCode, the
     * pay click sets useCredit, voucherCode and payId, and a request-1 result adds checkCode,
     * before the object goes to the work fragment or to BanksActivity as JSON.
     */
    private final PayRequest.PayParams payParams = new PayRequest.PayParams();
    /**
     * Registered in onResume and unregistered in onPause, so it only listens while the screen is
     * in the foreground.
     */
    private BroadcastReceiver receiver = new PayWebReceiver(this);

    /**
     * The voucher counts as applied only when both the code is non-empty and the value is
     * positive; both are seeded from the order and replaced by the voucher picker's result.
     */
    String voucherCode = "";
    double voucherValue = 0;
    /**
     * Stays -1 until the payment list reports a choice; any value of zero or less blocks the pay
     * button while an amount is still due.
     */
    private int selectedPayId = -1;
    private Banks banks;
    private String phone;

    @Inject
    private PayTipsHelper payTips;

    /**
     * Shows the voucher amount and a "don't use" label when a voucher is applied, otherwise an
     * empty amount and a "use voucher" label.
     */
    final void refreshVoucherText() {
        TextView tokenValView = (TextView) findViewById(R.id.token_value);
        TextView tokenLabelView = (TextView) findViewById(R.id.use_token);

        if (!hasVoucher()) {
            tokenValView.setText("");
            tokenLabelView.setText("使用代金券");
        } else {
            tokenValView
                    .setText(String.format("￥%s", TextFormatUtils
                            .formatNumber(voucherValue, "0.00")));
            tokenLabelView.setText("不使用此代金券");
        }
    }

    /**
     * Must run after any change to the voucher or the balance checkbox, because the amount shown
     * and the visibility of the payment list both come from getPayAmount.
     */
    final void refreshPriceView() {
        double needPay = getPayAmount();
        if (needPay > 0) {
            ((TextView) findViewById(R.id.need_pay_label))
                    .setText(R.string.payorder_need_pay);
            ((TextView) findViewById(R.id.need_pay)).setText("￥"
                    + TextFormatUtils.formatNumber(needPay, "0.00"));
        } else {
            ((TextView) findViewById(R.id.need_pay_label))
                    .setText(R.string.payorder_value_pay);

            // Credit is left out here. With a total of 100, freight of 10 and a voucher of 120,
            // free is -10 and is shown as 0.00.
            double free = getDealTotal() + orderInfo.getDeliveryFreight()
                    - voucherValue;
            String freeStr = TextFormatUtils.formatNumber(free > 0 ? free : 0, "0.00");
            ((TextView) findViewById(R.id.need_pay)).setText(String.format(
                    "￥%s", freeStr));
        }
        // Hides the payment methods when nothing is left to pay, because the pay click then forces
        // payId 1 and ignores the list.
        int visibility = needPay > 0 ? View.VISIBLE : View.GONE;
        findViewById(R.id.payments).setVisibility(visibility);
        findViewById(R.id.payment_label).setVisibility(visibility);
    }

    /**
     * The deal total plus freight minus the voucher, minus the credit if the balance box is
     * checked and credit is usable. For example, price 50 × 2 + freight 10 − voucher 20 = 90, and
     * checked credit of 30 gives 60. The result can be negative.
     */
    private double getPayAmount() {
        boolean canUseBalance = isCreditUsable();
        boolean isBalanceChanged = ((CheckedTextView) findViewById(R.id.balance))
                .isChecked();
        double payAmount = getDealTotal() + orderInfo.getDeliveryFreight()
                - voucherValue;
        // 选中余额支付时扣除账户余额
        if (canUseBalance && isBalanceChanged)
            payAmount = payAmount - orderInfo.getCredit();
        return payAmount;
    }

    // 判断账户余额是否能使用
    private boolean isCreditUsable() {
        boolean canUseCredit = orderInfo.canUseCredit();
        boolean isCreditDisabled = orderInfo.isCreditDisabled();
        return canUseCredit && !isCreditDisabled;
    }

    private double getDealTotal() {
        return deal.getPrice() * quantity;
    }

    private boolean hasVoucher() {
        return !TextUtils.isEmpty(voucherCode) && voucherValue > 0;
    }

    /**
     * Becomes false once a code is stored in checkCode, which lets the second call of startPayment
     * go on to the work fragment.
     */
    private boolean needVerifyCode() {
        return isBalanceChecked() && orderInfo.isNeedVerifyPhone()
                && TextUtils.isEmpty(payParams.checkCode);
    }

    private boolean isBalanceChecked() {
        return ((CheckedTextView) findViewById(R.id.balance)).isChecked();
    }

    // 开始支付，含短信验证码处理
    final void startPayment() {
        if (needVerifyCode()) {
            Intent i = new Intent(getApplicationContext(),
                    PayCheckActivity.class);
            i.putExtra("phone", phone);
            i.putExtra("orderId", payParams.orderId);
            i.putExtra("sendCodeImmediately", true);
            startActivityForResult(i, 1);
        } else {

            // The "pay" tag is how onActivityResult finds this fragment to forward request-11
            // results to it.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(PayPlatformWorkFragment.newInstance(deal.getTitle(),
                            payParams), "pay").commit();

        }
    }

    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than OK are ignored, so cancelling the voucher picker keeps the previous
        // voucher and cancelling the SMS check starts no payment.
        if (resultCode == Activity.RESULT_OK) {
            // Request 0 comes from the voucher picker: store its code and value, then redraw the
            // voucher and the price.
            if (requestCode == 0) {
                Bundle bundle = data.getExtras();
                voucherCode = bundle.getString("key");
                voucherValue = bundle.getDouble("value");
                refreshVoucherText();
                refreshPriceView();
            } else if (requestCode == 1) {
                payParams.checkCode = data.getExtras().getString("code");
                startPayment();
            } else if (requestCode == 11) {
                Fragment payWorkFargment = getSupportFragmentManager()
                        .findFragmentByTag("pay");
                if (payWorkFargment != null)
                    payWorkFargment
                            .onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    // 监听回退，弹窗提示
    @Override
    public void onBackPressed() {
        // Back never finishes at once: the first button only closes the dialog, and only the
        // second button finishes the activity.
        backDialog = DialogUtils.showAlertDialog(this, "",
                getString(R.string.payorder_back_tips), 0, "继续购买", "稍后再买",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        backDialog.dismiss();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.balance:

            CheckedTextView bt = (CheckedTextView) view;
            // The checkbox is toggled by hand, since clicks alone do not flip a CheckedTextView,
            // and the price is recomputed from the new state.
            bt.setChecked(!bt.isChecked());
            refreshPriceView();

            break;
        case R.id.layout_voucher:
            if (hasVoucher()) {
                voucherDialog = DialogUtils.showAlertDialog(this, "不使用此代金券?",
                        "", 0, "确定", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing the voucher resets the screen state and payParams
                                // together, so the price and the next pay request agree.
                                voucherCode = "";
                                voucherValue = 0;
                                payParams.voucherCode = "";
                                refreshVoucherText();
                                refreshPriceView();
                                voucherDialog.dismiss();
                            }
                        }, null);

            } else {
                // Without a voucher, the verifier is opened with the order id and the unit price;
                // its result comes back as request code 0.
                Intent intent = new Intent(getApplicationContext(),
                        VoucherVerifierActivity.class);
                intent.putExtra("orderId", orderInfo.getOrderId());
                intent.putExtra("price", deal.getPrice());
                startActivityForResult(intent, 0);
            }

            break;
        case R.id.pay:

            boolean isBalanceChecked = isBalanceChecked();
            // The payment values are refreshed from the current UI on every pay click, so values
            // from an earlier click or the voucher dialog are overwritten.
            payParams.useCredit = isBalanceChecked;
            payParams.voucherCode = voucherCode;

            boolean go = true;

            // 0元支付必须payId＝1
            if (getPayAmount() <= 0)
                payParams.payId = 1;
            else
                payParams.payId = selectedPayId;

            // A payment method is needed only while an amount is still due; a zero or negative
            // amount skips this check.
            if (getPayAmount() > 0 && payParams.payId <= 0) {
                ToastUtil.showShortToast(this, "请选择一种支付方式");
                go = false;
            } else {
                double hideBalance = orderInfo.getCredit();
                boolean canUseBalance = isCreditUsable();
                final String payTips;
                // A confirmation is shown only when the balance is positive, usable and checked
                // and the tips helper returns text; payment then waits for RetryClickListener
                // instead of going on here.
                if (hideBalance > 0 && canUseBalance && isBalanceChecked) {
                    payTips = this.payTips.getPayTips(orderInfo.getTotal(),
                            hideBalance, voucherValue);
                    if (!TextUtils.isEmpty(payTips)) {

                        payConfirmDialog = DialogUtils
                                .showAlertDialog(this, "支付确认", payTips, 0, "确认", "取消",
                                        new RetryClickListener(PayOrderActivity.this),
                                        null);
                        go = false;
                    }
                }
            }

            if (go) {
                // payId 999 hands the flow to BanksActivity with the banks and payParams as JSON
                // and the current needVerifyCode result; this activity starts no payment itself on
                // that path.
                if (payParams.payId == 999) {
                    Intent intent = new Intent(this, BanksActivity.class);
                    intent.putExtra("banks", gson.toJson(banks));
                    intent.putExtra("payParams", gson.toJson(payParams));
                    intent.putExtra("title", deal.getTitle());
                    intent.putExtra("verify", needVerifyCode());
                    intent.putExtra("phone", phone);

                    startActivity(intent);
                } else
                    startPayment();
            }

            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payorder);
        setHomeAsUpEnable(true);
        setTitle(R.string.title_pay_order);

        // Each extra is optional; a missing "payorder" or "deal" leaves the screen without its
        // listeners or price setup below.
        Bundle bundle = getIntent().getExtras();

        if (bundle.containsKey("payorder")) {
            orderInfo = gson.fromJson(bundle.getString("payorder"),
                    OrderInfo.class);
            voucherValue = orderInfo.getVoucherValue();
            voucherCode = orderInfo.getVoucherCode();
            payParams.orderId = orderInfo.getOrderId();
            // The order's default pay id only seeds payParams; a pay click always replaces it with
            // 1 or selectedPayId.
            payParams.enableCheck = true;
            payParams.payId = orderInfo.getDefaultPayId();
            payParams.voucherCode = orderInfo.getVoucherCode();
        }

        if (bundle.containsKey("deal")) {
            deal = gson.fromJson(bundle.getString("deal"), Deal.class);
        }

        if (bundle.containsKey("quantity")) {
            quantity = bundle.getInt("quantity");
        }

        if (bundle.containsKey("banks")) {
            banks = gson.fromJson(bundle
                    .getString("banks"), Banks.class);
        }

        if (bundle.containsKey("phone")) {
            phone = bundle.getString("phone");
        }

        // 初始化视图
        if (orderInfo != null && deal != null) {

            ((TextView) findViewById(R.id.order_label)).setText(deal.getTitle());
            ((TextView) findViewById(R.id.deal_price)).setText(String.format(
                    "￥%s", TextFormatUtils.formatNumber(deal.getPrice(),
                            "0.00")));
            ((TextView) findViewById(R.id.deal_num)).setText(String
                    .valueOf(quantity));
            ((TextView) findViewById(R.id.total_price)).setText("￥"
                    + TextFormatUtils.formatNumber(getDealTotal(), "0.00"));

            // Listeners are attached only when both the order and the deal were parsed.
            findViewById(R.id.balance).setOnClickListener(this);
            findViewById(R.id.layout_voucher).setOnClickListener(this);
            findViewById(R.id.pay).setOnClickListener(this);

            // The balance box is checked and enabled only when there is credit, credit is usable
            // and the voucher does not already cover the order total plus freight. For example, a
            // voucher of 200 against 150 + 10 disables it.
            final double balance = orderInfo.getCredit();
            final boolean fullyPaidByVoucher = voucherValue >= (orderInfo
                    .getTotal() + orderInfo.getDeliveryFreight());
            CheckedTextView bt = ((CheckedTextView) findViewById(R.id.balance));

            if (balance > 0 && isCreditUsable() && !fullyPaidByVoucher) {
                bt.setChecked(true);
                bt.setEnabled(true);
            }else{
                bt.setChecked(false);
                bt.setEnabled(false);
            }

            // The text for unusable credit still shows the balance amount but adds a note, and the
            // settlement header shows the same note.
            if (!isCreditUsable()) {
                String balanceText = TextFormatUtils.formatNumber(balance,
                        "0.00");
                bt.setText(Html.fromHtml(balanceText
                        + "<font color=\"#0097CE\">" + "(不支持余额支付)"
                        + "</font>"));
                ((TextView) findViewById(R.id.settlement)).setText("结算信息(本单不支持余额支付)");
            } else {
                bt.setText("￥"
                        + TextFormatUtils.formatNumber(balance, "0.00"));
                ((TextView) findViewById(R.id.settlement)).setText("结算信息");
            }

            // Runs after the checkbox state is set, because refreshPriceView reads that state
            // through getPayAmount.
            refreshVoucherText();
            refreshPriceView();

            // The payment list fragment is added only if the order has payment methods; otherwise
            // selectedPayId stays -1.
            if (!CollectionUtils.isEmpty(orderInfo.getPayments())) {
                replaceFragment(
                        R.id.payments,
                        AiHotelPaymentListFragment.newInstance(
                                orderInfo.getDefaultPayId(),
                                orderInfo.getPayments()));
            }

        }

    }

    /**
     * Closes the progress dialog that onPreExecute opened.
     */
    @Override
    public void onDataLoaded() {
        dismissProgress();
    }

    @Override
    public void onException(Exception exception) {
        dismissProgress();
        // A locked-user error gets its own dialog; any other error shows a message with a default
        // text when no specific one is found.
        if (exception instanceof UserLockedErrorException){
            UserLockedDialog.showUserLockedDialog(exception, this);
        } else {
            DialogUtils.showMessageWithButton(
                    this,
                    "错误",
                    ErrorMessages.getErrorMessageWithDefault(
                            exception, this,
                            getString(R.string.meituan_error_nodata)),
                    0, "确定");
        }
    }

    @Override
    public void onFail(String errorMsg) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
        case R.id.abs__home:
            onBackPressed();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onPaymentChecked(int payId) {
        selectedPayId = payId;
    }

    /**
     * A new progress dialog is made on each request, and dismissProgress closes the one most
     * recently shown.
     */
    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在请求数据");
        progressDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only broadcasts with the "com.sankuai.pay.web" action reach PayWebReceiver.
        IntentFilter filter = new IntentFilter("com.sankuai.pay.web");
        registerReceiver(receiver, filter);
    }

    /**
     * On success the payment choice cache is committed, the result page opens with the deal id and
     * title, and this screen finishes so that back does not return to it.
     */
    @Override
    public void onSuccess(int payId, long dealId, String dealTitle,
            BankCard... bankCard) {
        PaymentCached.getInstance(getApplicationContext()).commit();
        startActivity(new IntentBuilder("pay/result").addIdParam(dealId).addQueryParam("title", (Object) dealTitle).toIntent());
        finish();
    }

}
