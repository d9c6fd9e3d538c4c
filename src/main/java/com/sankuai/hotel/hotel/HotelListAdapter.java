/*
 * Adapts a list of HotelWrapper items into rows of the hotel_list_item layout, showing each
 * hotel's name, rating, price, location text, thumbnail and wifi marker. getView inflates a row
 * only when no recycled view is given and caches its child views in a Holder tag. bindView then
 * reads that tag and overwrites each field from the item at the position. Two flags set at
 * construction choose hourly or regular prices and nearby-distance or business-area text for every
 * row.
 */
package com.sankuai.hotel.hotel;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.hotel.common.utils.DistanceFormat;
import com.sankuai.hotel.common.utils.EasyReadDataFormat;
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.hotel.hotel.bean.HotelWrapper;
import com.sankuai.model.hotel.dao.Hotel;

public class HotelListAdapter extends BaseListAdapter<HotelWrapper> {
	private Context context;
	private ImagePool imagePool;
	/**
	 * When true, rows show the distance text; when false, they show the hotel's range text
	 * instead.
	 */
	private boolean isAround;
	private boolean isHourRoom; // 是否是钟点房

	public HotelListAdapter(Context context, Boolean isAround,
			ImagePool imagePool, boolean isHourRoom) {
		super(context);
		this.context = context;
		this.imagePool = imagePool;
		this.isAround = isAround;
		this.isHourRoom = isHourRoom;
	}

	/**
	 * isHourRoom keeps its default false here and in the two-argument constructor, so these
	 * adapters show regular prices.
	 */
	public HotelListAdapter(Context context, Boolean isAround,
			ImagePool imagePool) {
		super(context);
		this.context = context;
		this.imagePool = imagePool;
		this.isAround = isAround;
	}

	public HotelListAdapter(Context context, ImagePool imagePool) {
		super(context);
		this.context = context;
		this.imagePool = imagePool;
		this.isAround = false;
	}

	/**
	 * Layout resource inflated for each new row.
	 */
	protected int getTargetViewId() {
		return R.layout.hotel_list_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated and given a Holder only when no recycled view is passed in, so
		// bindView can always read a Holder tag from the view it receives.
		if (convertView == null) {
			convertView = inflater.inflate(getTargetViewId(), parent, false);

			Holder holder = new Holder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.list_hotel_image);
			holder.rmb = (TextView) convertView.findViewById(R.id.hotel_rmb);
			holder.price = (TextView) convertView
					.findViewById(R.id.hotel_price);
			holder.title = (TextView) convertView
					.findViewById(R.id.hotel_title);
			holder.ratingScore = (TextView) convertView
					.findViewById(R.id.hotel_rating_score);
			holder.address = (TextView) convertView
					.findViewById(R.id.hotel_address);
			holder.distance = (TextView) convertView
					.findViewById(R.id.hotel_distance);
			holder.viewWifi = convertView.findViewById(R.id.wifi);
			holder.divider1 = convertView.findViewById(R.id.divider1);
			holder.divider2 = convertView.findViewById(R.id.divider2);

			convertView.setTag(holder);
		}
		bindView(position, convertView);
		return convertView;
	}

	/**
	 * Caches the row's child views so recycled rows skip repeated findViewById lookups.
	 */
	static class Holder {
		public ImageView image; // thumbnail view
		public TextView rmb;
		public TextView price;
		public TextView title;
		public TextView ratingScore;
		public TextView address;
		public TextView distance;
		public View viewWifi;
		public View divider1;
		public View divider2;
	}

	protected void bindView(int position, View v) {
		// Positions at or beyond getCount, and items with no wrapper or no hotel, leave the row as
		// it was.
		if (position < getCount()) {
			HotelWrapper hotelWrapper = getItem(position);
			if (hotelWrapper == null || hotelWrapper.getHotel() == null) {
				return;
			}
			Hotel hotel = hotelWrapper.getHotel();

			Holder holder = (Holder) v.getTag();

			try {
				holder.title.setText(hotel.getName());

				// A converted score of zero or less shows the no-rating text; a score of 4.5 would
				// show "4.5分".
				float score = EasyReadDataFormat.convertScore(hotel
						.getCommentScore());
				if (score <= 0) {
					holder.ratingScore.setText("暂无评分");
				} else {
					holder.ratingScore.setText(score + "分");
				}
				int showPrice = 0;
				int price;

				// The show-price field only decides whether a price exists; the number displayed
				// comes from the separate price or hour-price field.
				if (isHourRoom) {
					showPrice = hotel.getShowHourPrice();
				} else {
					showPrice = hotel.getShowPrice();
				}
				// Recycled rows need every visibility, enabled state and text size set in both
				// branches, or a row could keep settings from the hotel it showed before.
				if (showPrice <= 0) {
					holder.rmb.setVisibility(View.GONE);
					holder.price.setText("暂无价格");
					holder.price.setEnabled(false);
					holder.price.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							context.getResources().getDimension(
									R.dimen.text_size_h7));
					holder.price.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				} else {
					holder.rmb.setVisibility(View.VISIBLE);
					// Integer division drops the remainder, so a stored price of 12850 shows as
					// "128".
					if (isHourRoom) {
						price = hotelWrapper.getHotel().getHourPrice();
					} else {
						price = hotelWrapper.getHotel().getPrice();
					}
					// price is stored in hundredths of the displayed unit
					holder.price.setText("" + price / 100 + "");
					holder.price.setEnabled(true);
					holder.price.setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							context.getResources().getDimension(
									R.dimen.text_size_h3));
				}

				// In nearby mode the distance shows only when the display text is non-empty and
				// the raw distance passes DistanceFormat.isDistanceValid; otherwise it turns
				// INVISIBLE, which keeps its space in the layout.
				if (isAround) { // 附近
					if (!TextUtils.isEmpty(hotelWrapper.getDistance4display())
							&& DistanceFormat.isDistanceValid(hotelWrapper
									.getDistance())) {
						holder.distance.setVisibility(View.VISIBLE);
						holder.divider1.setVisibility(View.VISIBLE);
						holder.distance.setText(hotelWrapper
								.getDistance4display());
					} else {
						holder.distance.setVisibility(View.INVISIBLE);
					}
					holder.divider1.setVisibility(View.GONE);
					holder.address.setVisibility(View.INVISIBLE);
				} else { // 商圈
					holder.distance.setVisibility(View.GONE);
					holder.divider1.setVisibility(View.GONE);
					holder.address.setVisibility(View.VISIBLE);
					holder.address.setText(hotelWrapper.getHotel().getRange());
				}

				// An empty image string shows the bundled thumbnail, so a recycled row never keeps
				// the previous hotel's picture.
				if (!TextUtils.isEmpty(hotel.getImages())) {
					holder.image.setImageDrawable(imagePool.getDrawable(
							ImageQuality.getDefault(hotel.getImages()),
							holder.image));
				} else {
					holder.image.setImageResource(R.drawable.ic_hotel_thumbnail);
				}

				// Wifi shows only for a non-null, non-zero flag, and the second divider follows
				// it.
				boolean hasWifi = hotel.getWifi() != null
						&& hotel.getWifi() != 0;
				holder.viewWifi.setVisibility(hasWifi ? View.VISIBLE
						: View.GONE);
				holder.divider2.setVisibility(hasWifi ? View.VISIBLE
						: View.GONE);

			} catch (Exception e) {
				// Any exception during binding is only printed, so fields set before the failure
				// stay updated and later ones keep their old values.
				e.printStackTrace();
			}
		}
	}
}
