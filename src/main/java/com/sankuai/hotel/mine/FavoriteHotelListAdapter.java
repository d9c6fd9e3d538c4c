/*
 * Shows favorited hotels as list rows with rating, price, optional distance, address, thumbnail
 * and a wifi marker, and highlights the selected rows in edit mode. getView inflates a row once
 * and caches its children in a Holder tag. bindView then sets every field for the position,
 * because rows are recycled. The isAround flag, fixed at construction, decides whether a distance
 * can appear. Item ids are hotel ids, which the owning fragment uses for edit-mode selection.
 */
package com.sankuai.hotel.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.DistanceFormat;
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.hotel.hotel.bean.HotelWrapper;
import com.sankuai.hotel.myorder.adapter.EditableListAdapter;
import com.sankuai.model.hotel.dao.Hotel;

public class FavoriteHotelListAdapter extends EditableListAdapter<HotelWrapper> {

    private ImagePool imagePool;
    /**
     * Set to true only through the three-argument constructor; while false, the distance and its
     * divider stay hidden.
     */
    private boolean isAround;

    public FavoriteHotelListAdapter(Context context, Boolean isAround, ImagePool imagePool) {
        super(context);
        this.imagePool = imagePool;
        this.isAround = isAround;
    }

    public FavoriteHotelListAdapter(Context context, ImagePool imagePool) {
        super(context);
        this.imagePool = imagePool;
        this.isAround = false;
    }

    public FavoriteHotelListAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // Uses the hotel id, so edit-mode selection and containId work on hotel ids instead of
        // positions.
        return getItem(position).getHotel().getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hotel_list_item, parent, false);
            Holder holder = new Holder();
            holder.layout = convertView.findViewById(R.id.hotel_item);
            holder.image = (ImageView)convertView.findViewById(R.id.list_hotel_image);
            holder.rmb = (TextView)convertView.findViewById(R.id.hotel_rmb);
            holder.price = (TextView)convertView.findViewById(R.id.hotel_price);
            holder.title = (TextView)convertView.findViewById(R.id.hotel_title);
            holder.ratingScore = (TextView)convertView.findViewById(R.id.hotel_rating_score);
            holder.address = (TextView)convertView.findViewById(R.id.hotel_address);
            holder.distance = (TextView)convertView.findViewById(R.id.hotel_distance);
            holder.viewWifi = convertView.findViewById(R.id.wifi);
            holder.divider1 = convertView.findViewById(R.id.divider1);
            holder.divider2 = convertView.findViewById(R.id.divider2);

            convertView.setTag(holder);
        }

        bindView(position, convertView);
        return convertView;
    }

    /**
     * Turns an integer score into one decimal: the hundreds become the whole part, the tens become
     * the tenth, and the units digit is dropped. For example 456 gives 4 + 5 * 0.1 = 4.5, and 459
     * also gives 4.5.
     */
    private float convertScore(int commentScore) {
        return (float)(commentScore / 100 + ((commentScore % 100) / 10) * 0.1);
    }

    protected void bindView(int position, View v) {
        if (position < getCount()) {
            HotelWrapper hotelWrapper = getItem(position);
            if (hotelWrapper != null && hotelWrapper.getHotel() != null) {
                Hotel hotel = hotelWrapper.getHotel();
                Holder holder = (Holder)v.getTag();
                try {

                    holder.title.setText(hotel.getName());

                    // A null comment score counts as 0, which converts to 0 and shows the
                    // no-rating text.
                    float ratingScore = convertScore(hotel.getCommentScore() == null ? 0 : hotel.getCommentScore().intValue());
                    if (ratingScore <= 0) {
                        holder.ratingScore.setText("暂无评分");
                    } else {
                        // Printed with float formatting, e.g. 4.5 becomes "4.5分".
                        holder.ratingScore.setText(ratingScore + "分");
                    }

                    // getShowPrice decides whether a price is shown, but the figure itself is
                    // getPrice divided by 100. A non-positive show price hides the currency sign,
                    // shows smaller disabled "no price" text and clears the compound drawables.
                    if(hotel.getShowPrice() <= 0) {
                        holder.rmb.setVisibility(View.GONE);
                        holder.price.setText("暂无价格");
                        holder.price.setEnabled(false);
                        holder.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                                .getDimension(R.dimen.text_size_h7));
                        holder.price.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        // Restores the visibility, size and enabled state changed in the no-price
                        // branch, because the row may be recycled from a hotel without a price.
                        holder.rmb.setVisibility(View.VISIBLE);
                        holder.price.setText("" + hotelWrapper.getHotel().getPrice() / 100);
                        holder.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                                .getDimension(R.dimen.text_size_h3));
                        holder.price.setEnabled(true);

                    }
                    StringBuilder builder = new StringBuilder();
                    if (isAround) {
                        // The distance and its divider appear only when the display text is
                        // non-empty and the raw distance passes DistanceFormat.isDistanceValid.
                        if (TextUtils.isEmpty(hotelWrapper.getDistance4display()) || !DistanceFormat
                                .isDistanceValid(hotelWrapper.getDistance())) {
                            holder.distance.setVisibility(View.GONE);
                            holder.divider1.setVisibility(View.GONE);
                        } else {
                            holder.distance.setVisibility(View.VISIBLE);
                            holder.divider1.setVisibility(View.VISIBLE);
                            holder.distance.setText(hotelWrapper.getDistance4display());
                        }
                    } else {
                        holder.distance.setVisibility(View.GONE);
                        holder.divider1.setVisibility(View.GONE);
                    }
                    holder.address.setText(hotel.getAddress());

                    // Hotels without an image string get the bundled thumbnail, which also
                    // replaces any image left from a recycled row.
                    if (!TextUtils.isEmpty(hotel.getImages())) {
                        holder.image.setImageDrawable(imagePool.getDrawable(ImageQuality.getDefault(hotel.getImages()), holder.image));
                    } else {
                        holder.image.setImageResource(R.drawable.ic_hotel_thumbnail);
                    }

                    // A null or zero wifi value counts as no wifi; the wifi marker and its divider
                    // are shown or hidden together.
                    boolean isSupportWifi = hotel.getWifi() != null && hotel.getWifi() != 0;
                    holder.viewWifi.setVisibility(isSupportWifi ? View.VISIBLE : View.GONE);
                    holder.divider2.setVisibility(isSupportWifi ? View.VISIBLE : View.GONE);

                    // In edit mode a selected hotel gets the pressed background and others the
                    // plain one; otherwise the selector background gives touch feedback.
                    if (isEditMode()) {
                        if (containId(hotel.getId())) {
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
     * Child-view cache kept as a row's tag, so view lookups run once per inflated row.
     */
    static class Holder {
        public View layout;
        public ImageView image;
        public TextView rmb;
        public TextView price;
        public TextView title;
        public TextView ratingScore;
        public TextView distance;
        public TextView address;
        public View viewWifi;
        public View divider1;
        public View divider2;
    }
}
