/*
 * Shows favorited deals as list rows and marks the selected rows while the list is in edit mode.
 * getView inflates a row once, caches its child views in a Holder kept as the view tag, and
 * bindView refills that Holder for each position, so every field must be reset for recycled rows.
 * The sort key, given at construction or through setSort, decides what the last text column shows:
 * distance, rating or units sold. Item ids are deal ids, which the owning fragment passes back for
 * edit-mode selection.
 */
package com.sankuai.hotel.mine;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.DistanceFormat;
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.groupon.DealBean;
import com.sankuai.hotel.groupon.SortEnum;
import com.sankuai.hotel.myorder.adapter.EditableListAdapter;
import com.sankuai.meituan.model.dao.Deal;

public class FavoriteDealListAdapter extends EditableListAdapter<DealBean> {

    /**
     * Image loader for the thumbnail; the one-argument constructor leaves it null.
     */
    private ImagePool imagePool;
    /**
     * Compared against SortEnum keys in bindView; any value other than the distance or rating key
     * falls through to the sold count.
     */
    private String sort;

    public FavoriteDealListAdapter(Context context) {
        super(context);
    }

    public FavoriteDealListAdapter(Context context, ImagePool imagePool, String sort) {
        super(context);
        this.imagePool = imagePool;
        this.sort = sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @Override
    public long getItemId(int position) {
        // Returns the deal id instead of the position, so onItemClick gets an id that edit-mode
        // selection can match with containId.
        return getItem(position).getDeal().getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.deal_list_item, parent, false);

            Holder holder = new Holder();
            holder.layout = convertView.findViewById(R.id.deal_item);
            holder.name = (TextView)convertView.findViewById(R.id.list_merchant);
            holder.title = (TextView)convertView.findViewById(R.id.list_title);
            holder.image = (ImageView)convertView.findViewById(R.id.list_dealinfo_image);
            holder.tag = (ImageView)convertView.findViewById(R.id.list_dealinfo_image_tag);
            holder.price = (TextView)convertView.findViewById(R.id.list_price);
            holder.value = (TextView)convertView.findViewById(R.id.list_regular_price);
            holder.bought = (TextView)convertView.findViewById(R.id.list_bought);

            convertView.setTag(holder);
        }

        bindView(position, convertView);
        return convertView;
    }

    private void bindView(int position, View v) {

        // Skips positions past the end of the current data.
        if (position < getCount()) {
            DealBean dealBean = getItem(position);
            if (dealBean != null && dealBean.getDeal() != null) {
                Deal deal = dealBean.getDeal();
                Holder holder = (Holder)v.getTag();
                try {

                    String brandName = deal.getBrandname();
                    if (!TextUtils.isEmpty(brandName)) {
                        holder.name.setText(brandName);
                        holder.name.setVisibility(View.VISIBLE);
                    } else {
                        holder.name.setVisibility(View.GONE);
                    }

                    String title = deal.getAnnouncementtitle();
                    // With no announcement title, the part of the full title after the first
                    // full-width colon is shown, e.g. "ABC：XYZ" gives "XYZ". With no colon,
                    // indexOf returns -1, start becomes 0 and the whole title is used.
                    if (TextUtils.isEmpty(title)) {
                        int start = deal.getTitle().indexOf("：") + 1;
                        title = deal.getTitle().substring(start);
                    }
                    holder.title.setText(title);

                    holder.image.setImageDrawable(imagePool.getDrawable(ImageQuality.getDefault(deal.getImgurl()), holder.image));
                    // The tag image is hidden for every deal row.
                    holder.tag.setVisibility(View.GONE);

                    holder.price.setText(StringUtils.subZeroAndDot(String.valueOf(deal.getPrice())));
                    holder.value.setText(StringUtils.subZeroAndDot(String.valueOf(deal.getValue())));
                    // The original value is drawn struck through; OR-ing the flag keeps the paint
                    // flags the view already has.
                    holder.value.setPaintFlags(holder.value.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    if (sort.equals(SortEnum.DISTANCE.getKey())) {
                        boolean valid = DistanceFormat.isDistanceValid(dealBean.getDistance());
                        // An invalid distance leaves the column blank.
                        holder.bought.setText(valid ? dealBean.getDistance4display() : "");
                    } else if (sort.equals(SortEnum.RATING.getKey())) {
                        holder.bought.setText(deal.getRating() + "分");
                    } else {
                        holder.bought.setText(deal.getSolds() + "人");
                    }
                    // In edit mode a selected deal gets the pressed background and others the
                    // plain one; outside edit mode the selector background gives touch feedback.
                    if (isEditMode()) {
                        if (containId(deal.getId())) {
                            holder.layout.setBackgroundResource(R.drawable.bg_all_corner_pressed);
                        } else {
                            holder.layout.setBackgroundResource(R.drawable.bg_corner_normal);

                        }
                    } else {
                        holder.layout.setBackgroundResource(R.drawable.bg_corner_selector);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Child-view cache stored as a row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    private static class Holder {
        public View layout;
        public TextView name;
        public TextView title;
        public ImageView image;
        public ImageView tag;
        public TextView price;
        public TextView value;
        public TextView bought;
    }
}
