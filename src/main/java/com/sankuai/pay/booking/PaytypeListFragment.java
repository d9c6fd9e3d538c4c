/*
 * Base fragment that shows a list of payment types and tracks which one is checked. It reads a
 * JSON list of PayType and an optional default type from its arguments. It asks the subclass for a
 * container view and an adapter, then copies each adapter row into the container, tagging it with
 * its type and wiring clicks to setChecked. The subclass draws the checked state through
 * setViewChecked, and the activity or parent fragment hears of each change through
 * OnPaymentCheckedListener. Helpers pick a default type or the last cached one from the loaded
 * list.
 */
package com.sankuai.pay.booking;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.pay.PayRequestFactory;
import com.sankuai.pay.business.alipay.MobileSecurePayHelper;
import com.sankuai.pay.business.payer.PaymentCached;

import java.util.List;

public abstract class PaytypeListFragment extends Fragment {
    protected static final String ARG_PAYMENTS = "payments";
    protected static final String ARG_DEFAULT_PAYMENT = "payment";
    /**
     * Fixed id given to the subclass's root view so getPaymentsContainer can find it again.
     */
    private final int PAYMENTS_ID = 4180;

    /**
     * Read once when the class loads, so PayRequestFactory's Gson provider must already be set.
     */
    protected static final Gson gson = PayRequestFactory.getInstance().getGsonProvider().get();
    protected abstract View createPaymentsContainer(LayoutInflater inflater, ViewGroup container);

    private List<PayType> payments;
    private String defaultPay;
    private OnPaymentCheckedListener listener;
    /**
     * Starts empty, so the first setChecked with a non-empty type proceeds and asks to uncheck the
     * empty type.
     */
    private String checkedPayType = "";

    public interface OnPaymentCheckedListener {
        public void onPaymentChecked(String paytype);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnPaymentCheckedListener) {
            this.listener = (OnPaymentCheckedListener) activity;
        }
        // Checked after the activity, so a listening parent fragment wins when both listen.
        if (getParentFragment() instanceof OnPaymentCheckedListener) {
            this.listener = (OnPaymentCheckedListener) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_PAYMENTS)) {
                // payments stays null without this argument, and the lookup helpers below need it
                // set.
                this.payments = gson.fromJson(getArguments().getString(ARG_PAYMENTS), new TypeToken<List<PayType>>() {
                }.getType());
            }
            if (getArguments().containsKey(ARG_DEFAULT_PAYMENT)) {
                this.defaultPay = getArguments().getString(ARG_DEFAULT_PAYMENT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = createPaymentsContainer(inflater, container);
        rootView.setId(PAYMENTS_ID);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindPayments();
    }

    protected void setChecked(String paytype) {
        // The comparison ignores case, so clicking the same type again, in any case, neither
        // redraws nor notifies.
        if (checkedPayType.equalsIgnoreCase(paytype)) {
            return;
        }
        setViewChecked(checkedPayType, false);
        setViewChecked(paytype, true);
        checkedPayType = paytype;
        if (listener != null) {
            listener.onPaymentChecked(checkedPayType);
        }
    }

    protected View getPaymentsContainer() {
        return getView().findViewById(PAYMENTS_ID);
    }

    private void bindPayments() {
        ViewGroup container = (ViewGroup) getPaymentsContainer();
        // Cleared first so that rebinding does not stack duplicate rows.
        container.removeAllViews();

        BaseAdapter adapter = createAdapter(getPayments());
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Rows are built without recycling or a parent, and the tag holds the type string that
            // is read back on click.
            View convertView = adapter.getView(i, null, null);
            convertView.setTag(((PayType) adapter.getItem(i)).getType());
            convertView.setOnClickListener(onItemClickListener);
            container.addView(convertView);
        }
    }

    protected abstract BaseAdapter createAdapter(List<PayType> payments);

    protected List<PayType> getPayments() {
        return payments;
    }

    protected String getDefaultPaymentType() {
        String defaultPayType;
        // Priority: a valid default argument, then ALIPAYMOBILE when isMobileSpExist reports true
        // and it is offered, then BANKCARD, then the first entry. For example, no default
        // argument, no client and the list [CASH, BANKCARD] give BANKCARD. The list must be
        // non-empty for the last step.
        if (isPaymentValid(defaultPay)) {
            defaultPayType = defaultPay;
        } else {
            MobileSecurePayHelper mobileSecurePayHelper = new MobileSecurePayHelper(getActivity());
            boolean alipayclientExist = mobileSecurePayHelper.isMobileSpExist();
            if (alipayclientExist && isPaymentValid("ALIPAYMOBILE")) {
                defaultPayType = "ALIPAYMOBILE";
            } else if (isPaymentValid("BANKCARD")) {
                defaultPayType = "BANKCARD";
            } else {
                defaultPayType = payments.get(0).getType();
            }
        }
        return defaultPayType;
    }

    protected abstract void setViewChecked(String paytype, boolean checked);

    protected boolean isPaymentValid(String paytype) {
        for (PayType type : payments) {
            // Exact, case-sensitive match, unlike setChecked and getLastPaytype, which ignore
            // case.
            if (type.getType().equals(paytype)) {
                return true;
            }
        }
        return false;
    }

    protected PayType getLastPaytype() {
        PaymentCached paymentCached = PaymentCached.getInstance(getActivity().getApplicationContext());
        String cached_id = paymentCached.getLastPayType();
        PayType selectedPayType = null;
        for (PayType payType : payments) {
            // The first case-insensitive match with the cached type wins; the result is null when
            // nothing matches.
            if (payType.getType().equalsIgnoreCase(cached_id)) {
                selectedPayType = payType;
                break;
            }
        }
        return selectedPayType;
    }

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the one set in bindPayments; String.valueOf turns a missing tag into the
            // text null.
            String paytype = String.valueOf(v.getTag());
            setChecked(paytype);
        }
    };
}
