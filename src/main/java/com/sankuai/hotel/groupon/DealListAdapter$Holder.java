package com.sankuai.hotel.groupon;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view references, stored in the row's tag by getView once per inflated view.
 */
class DealListAdapter$Holder {

    public ImageView image;
    public ImageView tag;
    public TextView name;
    public TextView title;
    public TextView price;
    public TextView value;
    public TextView bought;
}
