package com.sankuai.hotel.buy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.bindphone.PhoneBindActivity;
import com.sankuai.hotel.common.utils.RefundLabelUtils;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.common.views.MtEditTextWithClearButton;
import com.sankuai.pay.model.bean.BuyInfo;
import com.sankuai.pay.model.bean.Deal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base for purchase screens: it reads the deal id, a JSON BuyInfo (whose order count seeds count)
 * and a phone from the arguments, plus an sms_mode flag from the status preferences. That flag
 * picks one of two phone modes. In one the user types an order phone into an editable field. In
 * the other a bound phone is shown and changed through PhoneBindActivity. Submitting runs
 * checkForm, then the phone check for the current mode, and only then calls postOrder. Subclasses
 * supply createOrderInfoView and postOrder and fill the deal and phone views with bindDealView and
 * bindPhoneView.
 */
public abstract class BasicBuyFragment extends BaseRoboFragment implements View.OnClickListener {

    public static final String ARG_BUYINFO = "buyInfo";
    public static final String ARG_DEALID = "dealId";
    public static final String ARG_PHONE = "phone";

    /**
     * Request code for PhoneBindActivity, matched in onActivityResult.
     */
    private static final int REQUEST_PHONE_BIND = 0;

    protected long dealId;
    protected BuyInfo buyInfo;
    protected String phone;
    /**
     * Purchase quantity; starts at the order's count, and checkForm rejects any value of zero or
     * below.
     */
    protected int count = 0;

    @Inject
    @Named("status")
    private SharedPreferences statusPreferences;

    private int smsMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the parsed buyInfo, phone and count survive activity recreation.
        setRetainInstance(true);

        // A missing "sms_mode" entry reads as 0, which selects the bound-phone mode.
        smsMode = statusPreferences.getInt("sms_mode", 0);

        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_DEALID)) {
                dealId = getArguments().getLong(ARG_DEALID);
            }
            if (getArguments().containsKey(ARG_BUYINFO)) {
                buyInfo = gson.fromJson(getArguments().getString(ARG_BUYINFO), BuyInfo.class);
                if (buyInfo.getOrder() != null) {
                    count = buyInfo.getOrder().getCount();
                }
            }
            if (getArguments().containsKey(ARG_PHONE)) {
                phone = getArguments().getString(ARG_PHONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy, container, false);
        FrameLayout orderInfoView = (FrameLayout) view.findViewById(R.id.orderInfo);
        // The subclass's order-info view is added only when the frame has no children yet.
        if (orderInfoView.getChildCount() == 0) {
            orderInfoView.addView(createOrderInfoView());
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.submit).setOnClickListener(this);
        view.findViewById(R.id.change_phone).setOnClickListener(this);

        // Bound mode hides the editable order phone and offers a change button; direct mode shows
        // the editable field prefilled from buyInfo's order mobile.
        if (isNeedVerify()) {
            ((TextView) view.findViewById(R.id.phone_label)).setText(R.string.buy_info_bind_phone_lab);
            view.findViewById(R.id.orderPhone).setVisibility(View.GONE);
            view.findViewById(R.id.change_phone).setVisibility(View.VISIBLE);
        } else {
            ((TextView) view.findViewById(R.id.phone_label)).setText(R.string.buy_info_order_phone_lab);
            view.findViewById(R.id.orderPhone).setVisibility(View.VISIBLE);
            ((MtEditTextWithClearButton) view.findViewById(R.id.orderPhone)).setText(buyInfo
                    .getOrderMobile());
            view.findViewById(R.id.change_phone).setVisibility(View.GONE);
        }
    }

    protected void bindDealView(Deal deal) {
        long remain = deal.getRemain();
        long orderMax = deal.getOrdermax();
        // For example, remain 50 and orderMax 5 give the per-order label "(每单限购5件)", while remain
        // 3 and orderMax 5 give "(最多购买3件)". With remain -1 neither label is added, since -1 is
        // never greater than a non-negative orderMax.
        String limit = "";
        if (remain != -1) {
            limit = String.format("(最多购买%d件)", remain);
        }
        if (orderMax != -1 && remain > orderMax) {
            limit = String.format("(每单限购%d件)", orderMax);
        }

        ((TextView) getView().findViewById(R.id.title)).setText(deal.getTitle() + limit);
        bindRefundView(deal.getRefundStatus());
        bindTextExpiredTips(deal.getEndtime());
    }

    private void bindRefundView(int refund) {
        TextView textSevenRefund = (TextView) getView().findViewById(R.id.sevenrefund);
        TextView textExpiredRefund = (TextView) getView().findViewById(R.id.expirerefund);
        RefundLabelUtils.handleRefundLabel(textSevenRefund, textExpiredRefund, refund);
    }

    private void bindTextExpiredTips(long expireTime) {
        TextView textExpiredTips = (TextView) getView().findViewById(R.id.expire_tips);
        String text = getExpireTipsBeforeBuy(expireTime);
        if (!TextUtils.isEmpty(text)) {
            textExpiredTips.setVisibility(View.VISIBLE);
            textExpiredTips.setText(text);
        } else {
            textExpiredTips.setVisibility(View.GONE);
        }
    }

    /**
     * endtime is in seconds, so it is compared with the current time divided by 1000 and
     * multiplied by 1000 before building a Date.
     */
    private static String getExpireTipsBeforeBuy(long endtime) {
        String text = "";
        // Integer division truncates, so an end 3 days and 5 hours ahead (277200 seconds) gives
        // days = 3, which shows the dated tip. An end less than a day ahead gives 0, which shows
        // the last-day tip. Ends more than 7 days ahead give no text, so the tip view is hidden.
        long days = (endtime - System.currentTimeMillis() / 1000) / 60 / 60 / 24;

        if (days == 0) {
            text = "（有效期最后一天）：本单有效期至今晚24：00，购买后请及时消费";
        } else if (days >= 1 && days <= 7) {
            endtime *= 1000;
            String md = new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(endtime));
            text = String.format("本单有效期至%s，请注意周末、节假日是否可用", md);
        }
        return text;
    }

    protected void bindPhoneView(String phone) {
        if (isValidPhone(phone)) {
            ((TextView) getView().findViewById(R.id.phone)).setText(phone);
        } else {
            ((TextView) getView().findViewById(R.id.phone)).setText("");
        }
    }

    private boolean isValidPhone(String phone) {
        // A null, empty or literal "0" phone counts as no phone, and bindPhoneView then shows an
        // empty field.
        return !TextUtils.isEmpty(phone) && !TextUtils.equals("0", phone);
    }

    // In sms mode 2 the order phone is typed in directly instead of being bound
    private boolean isNeedVerify() {
        return smsMode != 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (checkForm()) {
                    // In direct mode the typed phone must be 11 characters starting with 1, with
                    // each following character a digit or '*' (for example 138****1234); a match
                    // is stored on buyInfo before posting.
                    if (!isNeedVerify()) {
                        EditText orderPhoneEditText = (EditText) getView().findViewById(R.id.orderPhone);
                        String orderPhone = orderPhoneEditText.getText().toString();

                        String pattern1 = "^1[\\d\\*]{10}$";
                        Pattern pattern = Pattern.compile(pattern1);
                        Matcher mat = pattern.matcher(orderPhone);
                        if (!mat.find()) {
                            ToastUtils.showTips(getActivity(), "");
                            return;
                        }

                        buyInfo.setOrderMobile(orderPhone);
                    } else if (!isValidPhone(phone)) {
                        showBindPhoneDialog();
                        break;
                    }
                    postOrder();
                }
                break;
            case R.id.change_phone:
                bindPhone();
                break;
            default:
                break;
        }
    }

    private void showBindPhoneDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage("请您先绑定手机号")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bindPhone();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(true).create().show();
    }

    void bindPhone() {
        Intent intent = new Intent(getActivity(), PhoneBindActivity.class);
        // The current phone is passed only if valid, otherwise an empty string, so the bind screen
        // never starts with "0".
        intent.putExtra("from", 1);
        intent.putExtra("phone", isValidPhone(phone) ? phone : "");
        startActivityForResult(intent, REQUEST_PHONE_BIND);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the bind request updates the stored phone and the displayed
        // phone view.
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_PHONE_BIND) {
            phone = data.getStringExtra("phone");
            bindPhoneView(phone);
        }
    }

    /**
     * Subclasses may override this to add checks; onClick posts the order only when it returns
     * true.
     */
    protected boolean checkForm() {
        boolean valid = true;
        if (count <= 0) {
            ToastUtils.showTips(getActivity(), "请输入正确的购买数量");
            valid = false;
        }

        return valid;
    }

    protected abstract View createOrderInfoView();

    protected abstract void postOrder();

}
