/*
 * Row views that VoucherAdapter looks up once per inflated row and stores in its tag.
 */
package com.sankuai.hotel.vouchers;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    TextView code;
    TextView desc;
    TextView expiredDate;
    ImageView status;
    TextView unit;
    TextView value;
}
