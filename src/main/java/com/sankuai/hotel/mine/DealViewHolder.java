/*
 * Holds the child views of one favorite-deal row so a recycled row can be filled without looking
 * its children up again. The fields are package-private and are read and written directly, with no
 * accessors.
 */
package com.sankuai.hotel.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of a favorite deal, kept in the row's tag by DealListAdapter2.getView.
 */
final class DealViewHolder {
    View container;
    TextView merchant;
    TextView title;
    ImageView image;
    ImageView imageTag;
    TextView price;
    TextView regularPrice;
    TextView bought;

    /**
     * The byte argument is ignored; DealListAdapter2.getView fills the fields.
     */
    DealViewHolder(byte b) {
    }
}
