/*
 * Lists payment types for a booking and marks the selected one. newInstance stores the selected
 * type and the list, serialized to JSON, in the arguments. The parent fragment then builds its
 * adapter and container through the overrides here. Each row is tagged with its type string, which
 * is how setViewChecked finds the row to tick.
 */
package com.sankuai.hotel.booking;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.pay.booking.PayType;
import com.sankuai.pay.booking.PaytypeListFragment;

import java.util.List;

public class BookingPaytypeListFragment extends PaytypeListFragment {

    public static BookingPaytypeListFragment newInstance(String payType, List<PayType> payments) {
        BookingPaytypeListFragment fragment = new BookingPaytypeListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("payment", payType);
        // Payments travel as a JSON string through the gson instance inherited from the parent
        // class.
        bundle.putString("payments", gson.toJson(payments));

        fragment.setArguments(bundle);
        return fragment;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Once the view exists, the parent's default type is passed to setChecked.
        String defaultPaymentType = getDefaultPaymentType();
        setChecked(defaultPaymentType);
    }

    @Override
    protected void setViewChecked(String payType, boolean checked) {
        // Rows are found by the tag set in getView; an unknown type or a row not yet built gives
        // null and is skipped.
        View item = getView().findViewWithTag(payType);
        if (item != null) {
            ((RadioButton) item.findViewById(R.id.checked)).setChecked(checked);
        }
    }

    @Override
    protected BaseAdapter createAdapter(List<PayType> payments) {
        return new PaytypeListAdapter(getActivity(), payments);
    }

    @Override
    protected View createPaymentsContainer(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.layout_payments, parent, false);
    }

    public static class PaytypeListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<PayType> payTypes;

        public PaytypeListAdapter(Context context, List<PayType> payTypes) {
            this.inflater = LayoutInflater.from(context);
            this.payTypes = payTypes;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list asks for no items.
            return payTypes == null ? 0 : payTypes.size();
        }

        @Override
        public PayType getItem(int position) {
            return payTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from the PayType's own id, not its position.
            return payTypes.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not used.
            View view = inflater.inflate(R.layout.payment_list_item, null);
            PayType bankInfo = getItem(position);
            // This type-string tag links the row to setViewChecked.
            view.setTag(bankInfo.getType());
            ImageView imageView = (ImageView) view.findViewById(R.id.pay_icon);
            TextView nameView = (TextView) view.findViewById(R.id.name);
            imageView.setImageResource(getPayIcon(bankInfo.getType()));
            nameView.setText(bankInfo.getName());
            TextView paytips = ((TextView) view.findViewById(R.id.pay_tips));
            paytips.setText(bankInfo.getDesc());
            return view;
        }

        private int getPayIcon(String payment) {
            // Maps the four known type strings to icons; any other type, including null, returns
            // -1.
            int payicon = -1;
            if ("ALIPAYMOBILE".equals(payment)) {
                payicon = R.drawable.ic_payment_alipayclient;
            } else if ("ALIPAYWAP".equals(payment)) {
                payicon = R.drawable.ic_payment_alipayweb;
            } else if ("TENPAYWAP".equals(payment)) {
                payicon = R.drawable.ic_payment_tenpay;
            } else if ("BANKCARD".equals(payment)) {
                payicon = R.drawable.ic_payment_bankcard;
            }

            return payicon;
        }
    }
}
