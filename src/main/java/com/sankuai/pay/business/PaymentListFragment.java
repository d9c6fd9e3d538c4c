/*
 * Shows a list of payment methods inside a container supplied by a subclass and tracks which one
 * is checked. The arguments carry the payment list as JSON and a default id: onCreate parses them,
 * onCreateView tags the subclass container with a fixed id, and onViewCreated fills it with one
 * view per adapter item. A click on an item reads the payment id from the view's tag, moves the
 * checked state and reports the new id to the listener. Subclasses can also pick a default or
 * last-used payment from the same list.
 */
package com.sankuai.pay.business;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.model.CollectionUtils;
import com.sankuai.pay.PayRequestFactory;
import com.sankuai.pay.business.alipay.MobileSecurePayHelper;
import com.sankuai.pay.business.payer.PaymentCached;
import com.sankuai.pay.model.bean.BankCard;
import com.sankuai.pay.model.bean.Payment;

import java.util.List;

/**
 * Payment列表抽象类
 */
public abstract class PaymentListFragment extends Fragment {


    /**
     * Shared by all instances; onCreate uses it to turn the ARG_PAYMENTS string back into a list
     * of Payment.
     */
    protected static final Gson gson = PayRequestFactory.getInstance().getGsonProvider().get();

    protected static final String ARG_PAYMENTS = "payments";
    protected static final String ARG_DEFAULT_PAYMENT = "payment";

    /**
     * Set on the subclass container in onCreateView so that getPaymentsContainer can find the
     * container again.
     */
    private final int PAYMENTS_ID = 4180;
    private OnPaymentCheckedListener listener;

    /**
     * Stays 0 when the argument is absent, so getDefaultPaymentId falls back unless 0 happens to
     * be a listed id.
     */
    private int defaultPayment;
    /**
     * -1 means nothing is checked yet; the first setChecked passes it to setViewChecked as the
     * item to uncheck, so subclasses must accept -1.
     */
    private int checkedPayId = -1;
    private List<Payment> payments;

    public PaymentListFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Checked before the parent fragment, so a parent fragment that implements the listener
        // replaces the activity.
        if (activity instanceof OnPaymentCheckedListener) {
            listener = (OnPaymentCheckedListener) activity;
        }

        if (getParentFragment() instanceof OnPaymentCheckedListener) {
            listener = (OnPaymentCheckedListener) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_PAYMENTS)) {
                // payments stays null when this argument is missing, and the helper methods below
                // iterate it without a null check.
                payments = gson.fromJson(getArguments().getString(ARG_PAYMENTS)
                        , new TypeToken<List<Payment>>() {
                }.getType());

            }

            if (getArguments().containsKey(ARG_DEFAULT_PAYMENT)) {
                defaultPayment = getArguments().getInt(ARG_DEFAULT_PAYMENT);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createPaymentsContainer(inflater, container);
        // The container is found again through this id, even when the returned view is the
        // container itself, because findViewById also matches the view it is called on.
        view.setId(PAYMENTS_ID);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindPayments();
    }

    /**
     * A repeat click on the already checked id does nothing, so the listener fires only on
     * changes. Example: with 101 checked, a click on 999 unchecks 101, checks 999 and then reports
     * 999.
     */
    protected void setChecked(int payId) {
        if (checkedPayId != payId) {
            setViewChecked(checkedPayId, false);

            setViewChecked(payId, true);
            checkedPayId = payId;
            if (listener != null) {
                listener.onPaymentChecked(payId);
            }
        }
    }


    /**
     * check或者uncheck指定的payment的ui样式
     */
    protected abstract void setViewChecked(int payId, boolean checked);

    /**
     * 创建payment的容器，用于放置payments
     */
    protected abstract View createPaymentsContainer(LayoutInflater inflater, ViewGroup container);

    /**
     * 返回用于放置支付方式的容器
     *
     * @return 容器
     */
    protected View getPaymentsContainer() {
        // Works only between onCreateView and the destruction of the view, since getView is null
        // outside that span.
        return getView().findViewById(PAYMENTS_ID);
    }

    private void bindPayments() {
        // The subclass container must be a ViewGroup, or this cast fails.
        ViewGroup paymentsContainer = (ViewGroup) getPaymentsContainer();
        paymentsContainer.removeAllViews();
        BaseAdapter adapter = createAdapter(getPayments());
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each view is built fresh with no convert view and no parent. The tag stores the
            // payment id that onItemClickListener reads back.
            View childView = adapter.getView(i, null, null);
            childView.setTag(((Payment) adapter.getItem(i)).getId());
            childView.setOnClickListener(onItemClickListener);
            paymentsContainer.addView(childView);
        }
    }

    /**
     * 如果是屏幕密度大于1.5 && 屏幕高度大于960，则从集合中移除银联支付
     */
    protected void removeUppayFromXhdpiAndLargeScreenDevices() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Removal happens only when density is above 1.5 and height is above 960 pixels. This
        // edits the same list that getPayments returns, so it must run before bindPayments to
        // change the shown items.
        if (dm.density <= 1.5 || dm.heightPixels <= 960 || CollectionUtils.isEmpty(payments)) {
            return;
        }

        for (Payment item : payments) {
            if (302 == item.getId()) {
                // The loop breaks right after the removal so it does not continue over the changed
                // list; only the first entry with id 302 is removed.
                payments.remove(item);
                break;
            }
        }

    }


    /**
     * 根据指定的Payment创建指定的Adapter去产生多个View去填充创建的支付方式的容器
     *
     * @return adapter
     */
    protected abstract BaseAdapter createAdapter(List<Payment> payments);


    protected List<Payment> getPayments() {
        return payments;
    }

    protected int getDefaultPaymentId() {

        // Trace: a default of 7 that is not listed in [101, 999] gives 101 if the secure-pay
        // package is installed, and 999 if it is not. With [5, 6] the result is 5. When the
        // default is invalid, the list must be non-empty.
        int defaultPaymentId = defaultPayment;
        if (!isPaymentValid(defaultPaymentId)) {
            defaultPaymentId = 101;

            MobileSecurePayHelper helper = new MobileSecurePayHelper(getActivity());
            boolean alipayExist = helper.isMobileSpExist();

            if (!alipayExist || !isPaymentValid(101)) {
                defaultPaymentId = isPaymentValid(999) ? 999 : payments
                        .get(0).getId();
            }
        }

        return defaultPaymentId;
    }

    protected boolean isPaymentValid(int paymentId) {

        boolean valid = false;
        // Linear scan by id; payments must be non-null here.
        for (Payment iter : payments) {
            if (iter.getId() == paymentId) {
                valid = true;
                break;
            }
        }

        return valid;
    }

    protected Payment getLastPayment() {
        PaymentCached cached = PaymentCached.getInstance(getActivity().getApplicationContext());
        // Returns the listed payment that matches the cached id, or null. A cached bank card
        // overrides that result with a new entry of id 999, named by card type: type 1 picks one
        // label and any other type picks the other.
        final int paymentId = cached.getLastPaymentId();
        final BankCard bankCard = cached.getLastBankCard();
        Payment payment = null;

        for (Payment item : payments) {
            if (item.getId() == paymentId) {
                payment = item;
                break;
            }
        }

        // 如果是储蓄卡/信用卡支付，则构造支付方式
        if (bankCard != null) {
            payment = new Payment();
            payment.setId(999);
            payment.setName(String.format("%s支付", bankCard.getType() == 1 ? "信用卡" : "储蓄卡"));
        }

        return payment;
    }

    public interface OnPaymentCheckedListener {
        void onPaymentChecked(int payId);
    }

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the id set in bindPayments; going through its string form turns it
            // back into an int.
            int payId = Integer.valueOf(String.valueOf(v.getTag()));
            setChecked(payId);
        }
    };


}
