/*
 * Caches the icon, name and tips views of one bank card row.
 */
package com.sankuai.hotel.pay.bank;

import android.widget.ImageView;
import android.widget.TextView;

final class BankCardViewHolder {
    ImageView icon;
    TextView name;
    TextView tips;
}
