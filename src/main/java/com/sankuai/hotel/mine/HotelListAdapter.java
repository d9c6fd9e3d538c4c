/*
 * Binds HotelWrapper items into recycled hotel rows for a selectable list. getView inflates a row
 * once, keeps its child views in a holder set as the view's tag, then fills name, rating, price,
 * optional distance, address, thumbnail and a wifi marker from the hotel. getItemId and the
 * edit-mode highlight both use the hotel id. Rows past getCount or without a hotel are returned
 * unfilled.
 */
package com.sankuai.hotel.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.hotel.bean.HotelWrapper;
import com.sankuai.model.hotel.dao.Hotel;

import unnamed.GeoUtils;
import unnamed.SelectableAdapter;
import unnamed.WebpImageUrls;

public final class HotelListAdapter extends SelectableAdapter<HotelWrapper> {
    private ImagePool imageLoader;
    private boolean showDistance;

    public HotelListAdapter(Context context, ImagePool imagePool) {
        super(context);
        this.imageLoader = imagePool;
        // While showDistance is false, getView hides the distance text and its divider on every
        // row.
        this.showDistance = false;
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are hotel ids, the same id getView passes to isSelected.
        return getItem(position).getHotel().getId();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        HotelViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.hotel_list_item, parent, false);
            holder = new HotelViewHolder();
            holder.container = convertView.findViewById(R.id.hotel_item);
            holder.image = (ImageView) convertView.findViewById(R.id.list_hotel_image);
            holder.rmb = (TextView) convertView.findViewById(R.id.hotel_rmb);
            holder.price = (TextView) convertView.findViewById(R.id.hotel_price);
            holder.title = (TextView) convertView.findViewById(R.id.hotel_title);
            holder.ratingScore = (TextView) convertView.findViewById(R.id.hotel_rating_score);
            holder.address = (TextView) convertView.findViewById(R.id.hotel_address);
            holder.distance = (TextView) convertView.findViewById(R.id.hotel_distance);
            holder.wifi = convertView.findViewById(R.id.wifi);
            holder.divider1 = convertView.findViewById(R.id.divider1);
            holder.divider2 = convertView.findViewById(R.id.divider2);
            convertView.setTag(holder);
        }
        if (position < getCount()) {
            HotelWrapper item = getItem(position);
            if (!(item == null || item.getHotel() == null)) {
                Hotel h = item.getHotel();
                holder = (HotelViewHolder) convertView.getTag();
                try {
                    holder.title.setText(h.getName());
                    // A missing comment score counts as 0, which leads to the no-rating text.
                    int score = h.getCommentScore() == null ? 0 : h.getCommentScore().intValue();
                    // The score is read as hundredths: integer division keeps the whole part and
                    // the tens digit gives one decimal, e.g. 457 → 4 + 5×0.1 = 4.5, shown as
                    // "4.5分". The units digit is dropped, so any score below 10 gives 0 and shows
                    // "暂无评分".
                    float rating = (float) (score / 100 + score % 100 / 10 * 0.1);
                    if (rating <= 0.0f) {
                        holder.ratingScore.setText("暂无评分");
                    } else {
                        holder.ratingScore.setText(rating + "分");
                    }
                    // With no positive display price the currency sign is hidden and "暂无价格" is
                    // shown disabled, in the smaller h7 size and without compound drawables;
                    // otherwise the larger h3 size is used.
                    if (h.getShowPrice().intValue() <= 0) {
                        holder.rmb.setVisibility(8);
                        holder.price.setText("暂无价格");
                        holder.price.setEnabled(false);
                        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching getDimension, which
                        // returns pixels.
                        holder.price.setTextSize(0, this.context.getResources().getDimension(R.dimen.text_size_h7));
                        holder.price.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        holder.rmb.setVisibility(0);
                        // The price is integer-divided by 100 with the remainder dropped, e.g.
                        // 25950 → "259".
                        holder.price.setText(new StringBuilder().append(item.getHotel().getPrice().intValue() / 100).toString());
                        holder.price.setTextSize(0, this.context.getResources().getDimension(R.dimen.text_size_h3));
                        holder.price.setEnabled(true);
                    }
                    StringBuilder sb = new StringBuilder();
                    if (this.showDistance) {
                        // Distance needs both a display string and a valid raw distance; otherwise
                        // it and its divider collapse.
                        if (TextUtils.isEmpty(item.getDistance4display()) || !GeoUtils.isValidDistance(item.getDistance())) {
                            holder.distance.setVisibility(8);
                            holder.divider1.setVisibility(8);
                        } else {
                            holder.distance.setVisibility(0);
                            holder.divider1.setVisibility(0);
                            holder.distance.setText(item.getDistance4display());
                        }
                    } else {
                        holder.distance.setVisibility(8);
                        holder.divider1.setVisibility(8);
                    }
                    holder.address.setText(h.getAddress());
                    // Without an image URL a bundled placeholder thumbnail is shown instead of
                    // loading through the image pool.
                    if (TextUtils.isEmpty(h.getImages())) {
                        holder.image.setImageResource(R.drawable.ic_hotel_thumbnail);
                    } else {
                        holder.image.setImageDrawable(this.imageLoader.getDrawable(WebpImageUrls.getSmallImageUrl(h.getImages()), holder.image));
                    }
                    // A null wifi flag counts as no wifi; any non-zero value shows the wifi marker
                    // and its divider together.
                    boolean hasWifi = h.getWifi() == null ? false : h.getWifi().intValue() != 0;
                    holder.wifi.setVisibility(hasWifi ? 0 : 8);
                    holder.divider2.setVisibility(hasWifi ? 0 : 8);
                    // Every branch sets a background, so a recycled row never keeps a previous
                    // row's highlight.
                    if (isEditMode()) {
                        if (isSelected(h.getId())) {
                            holder.container.setBackgroundResource(R.drawable.bg_all_corner_pressed);
                        } else {
                            holder.container.setBackgroundResource(R.drawable.bg_corner_normal);
                        }
                    } else {
                        holder.container.setBackgroundResource(R.drawable.bg_corner_selector);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return convertView;
    }
}
