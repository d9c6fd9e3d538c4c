/*
 * Adapter for the list of payment methods: each row is inflated fresh, tagged with its payment
 * type string, and shows an icon picked by that type plus the method's name and description.
 */
package com.sankuai.hotel.booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.pay.booking.PayType;

import java.util.List;

public final class PayTypeAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<PayType> payTypes;

    public PayTypeAdapter(Context context, List<PayType> list) {
        this.layoutInflater = LayoutInflater.from(context);
        this.payTypes = list;
    }

    private PayType getPayTypeAt(int i) {
        return this.payTypes.get(i);
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so no rows show; the other accessors assume a non-null
        // list.
        return this.payTypes == null ? 0 : this.payTypes.size();
    }

    @Override
    public final Object getItem(int i) {
        return getPayTypeAt(i);
    }

    @Override
    public final long getItemId(int i) {
        // Row ids come from each PayType's own id rather than from the position.
        return this.payTypes.get(i).getId();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View inflate = this.layoutInflater.inflate(R.layout.payment_list_item, null);
        PayType payTypeAt = getPayTypeAt(i);
        // The type string is stored as the view's tag so it can be read back from the row view.
        inflate.setTag(payTypeAt.getType());
        ImageView imageView = (ImageView) inflate.findViewById(R.id.pay_icon);
        TextView textView = (TextView) inflate.findViewById(R.id.name);
        String type = payTypeAt.getType();
        // i2 stays -1 for any type not matched below, for example an unknown type, and that -1 is
        // what setImageResource receives.
        int i2 = -1;
        if ("ALIPAYMOBILE".equals(type)) {
            i2 = R.drawable.ic_payment_alipayclient;
        } else if ("ALIPAYWAP".equals(type)) {
            i2 = R.drawable.ic_payment_alipayweb;
        } else if ("TENPAYWAP".equals(type)) {
            i2 = R.drawable.ic_payment_tenpay;
        } else if ("BANKCARD".equals(type)) {
            i2 = R.drawable.ic_payment_bankcard;
        }
        imageView.setImageResource(i2);
        textView.setText(payTypeAt.getName());
        ((TextView) inflate.findViewById(R.id.pay_tips)).setText(payTypeAt.getDesc());
        return inflate;
    }
}
