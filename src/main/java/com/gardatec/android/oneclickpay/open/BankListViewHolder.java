/*
 * Holds one bank row's icon and label views so recycled rows skip the findViewById lookups.
 */
package com.gardatec.android.oneclickpay.open;

import android.widget.ImageView;
import android.widget.TextView;

final class BankListViewHolder {

  ImageView icon;
  TextView label;
}
