/*
 * Creates a payment-list fragment and, once its view exists, checks one payment. The factory
 * stores the chosen payment id and the payment list, serialized to JSON, as fragment arguments.
 * After the view is created, the last-used payment is checked if there is one; otherwise the
 * default payment is checked. Checking works by finding a row by its tag and toggling that row's
 * radio button. The hotel module supplies the adapter and the container layout.
 */
package com.sankuai.hotel.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.sankuai.hotel.R;
import com.sankuai.pay.business.PaymentListFragment;
import com.sankuai.pay.model.bean.Payment;

import java.util.List;

public class AiHotelPaymentListFragment extends PaymentListFragment {

    /**
     * The id goes under the key "payment" and the list, as a JSON string, under "payments". Both
     * must be present before the fragment is attached.
     */
    public static AiHotelPaymentListFragment newInstance(int paymentId, List<Payment> payments) {
        AiHotelPaymentListFragment fragment = new AiHotelPaymentListFragment();
        Bundle args = new Bundle();
        args.putInt("payment", paymentId);
        args.putString("payments", gson.toJson(payments));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The last-used payment wins over the default. For example, with a default id of 3 and a
        // last payment with id 7, payment 7 is checked.
        Payment lastPayment = getLastPayment();
        int checkId = getDefaultPaymentId();
        if (lastPayment != null) {
            checkId = lastPayment.getId();
        }
        setChecked(checkId);
    }

    @Override
    protected void setViewChecked(int viewId, boolean checked) {
        // findViewWithTag compares against the boxed viewId, so a row is found only if its tag is
        // an Integer equal to viewId. If no row matches, the call does nothing. getView() must be
        // non-null here, which holds once onViewCreated has run.
        View checkedView = getView().findViewWithTag(viewId);
        if (checkedView != null) {
            // The cast needs R.id.checked inside the row to be a RadioButton.
            RadioButton checkedButton = (RadioButton) checkedView.findViewById(R.id.checked);
            checkedButton.setChecked(checked);
        }
    }

    @Override
    protected BaseAdapter createAdapter(List<Payment> payments) {
        return new PaymentListAdapter(getActivity(), payments);
    }

    @Override
    protected View createPaymentsContainer(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_payments, container, false);
    }
}
