/*
 * Binds a list of BankCard items to list rows, showing only each card's bank name in the TextView
 * with id name inside the booking bank list item layout.
 */
package com.sankuai.hotel.booking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.pay.booking.BankCard;

import java.util.List;

public final class BankCardAdapter extends BaseListAdapter<BankCard> {

    public BankCardAdapter(Context context, List<BankCard> data) {
        super(context, data);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; a new row is inflated only when the list passes
        // none.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.layout_booking_bank_list_item, null);
        BankCard card = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(card.getBankName());
        return convertView;
    }
}
