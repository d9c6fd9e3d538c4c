/*
 * Adapts a list of Payment entries to rows that show an icon chosen from the payment id, the
 * payment name and its description. A null or empty list reports zero rows, so the list view asks
 * for no positions and getPayment is never reached.
 */
package com.sankuai.hotel.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.pay.model.bean.Payment;

import java.util.List;

public final class PaymentListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Payment> payments;

    public PaymentListAdapter(Context context, List<Payment> payments) {
        this.inflater = LayoutInflater.from(context);
        this.payments = payments;
    }

    private Payment getPayment(int position) {
        return payments.get(position);
    }

    @Override
    public final int getCount() {
        return CollectionUtils.isEmpty(payments) ? 0 : payments.size();
    }

    @Override
    public final Object getItem(int position) {
        return getPayment(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so nothing from a
        // recycled row carries over. Inflating with a null parent means the layout root's own
        // layout params are not applied.
        convertView = inflater.inflate(R.layout.payment_list_item, null);

        Payment payment = getPayment(position);

        ImageView payIcon = (ImageView)convertView.findViewById(R.id.pay_icon);
        TextView name = (TextView)convertView.findViewById(R.id.name);
        TextView payTips = (TextView)convertView.findViewById(R.id.pay_tips);

        int icon;
        // Ids 402 and 601 share one icon. Any id not listed here passes -1 to setImageResource.
        switch (payment.getId()) {
        case 101:
            icon = R.drawable.ic_payment_alipayclient;
            break;
        case 201:
            icon = R.drawable.ic_payment_alipayweb;
            break;
        case 401:
            icon = R.drawable.ic_payment_tenpay;
            break;
        case 402:
        case 601:
            icon = R.drawable.ic_payment_wechat;
            break;
        case 999:
            icon = R.drawable.ic_payment_bankcard;
            break;
        case 302:
            icon = R.drawable.ic_payment_unionpay;
            break;
        default:
            icon = -1;
            break;
        }

        payIcon.setImageResource(icon);
        name.setText(payment.getName());
        payTips.setText(payment.getDesc());

        return convertView;
    }
}
