/*
 * Binds DealBean rows into deal list items. It uses a holder kept in each view's tag so that
 * recycled rows skip the view lookups. The last column depends on the sort key: distance, rating
 * or sold count.
 */
package com.sankuai.hotel.groupon;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.hotel.common.utils.DealInfoUtils;
import com.sankuai.hotel.common.utils.DistanceFormat;
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.meituan.model.dao.Deal;

public class DealListAdapter extends BaseListAdapter<DealBean> {
	private ImagePool imagePool;
	/**
	 * Compared against SortEnum keys in bindView. LotteryListFragment passes "", which matches
	 * none, so it gets sold counts.
	 */
	private String sort;

	public DealListAdapter(Context context, ImagePool imagePool, String sort) {
		super(context);
		this.imagePool = imagePool;
		this.sort = sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Holders are created only for new views; recycled views reuse the holder in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.deal_list_item, parent,
					false);
			Holder holder = new Holder();
			holder.name = (TextView) convertView
					.findViewById(R.id.list_merchant);
			holder.title = (TextView) convertView.findViewById(R.id.list_title);
			holder.image = (ImageView) convertView
					.findViewById(R.id.list_dealinfo_image);
			holder.tag = (ImageView) convertView
					.findViewById(R.id.list_dealinfo_image_tag);
			holder.price = (TextView) convertView.findViewById(R.id.list_price);
			holder.value = (TextView) convertView
					.findViewById(R.id.list_regular_price);
			holder.bought = (TextView) convertView
					.findViewById(R.id.list_bought);
			
			convertView.setTag(holder);
		}
		bindView(position, convertView);
		return convertView;
	}

	private void bindView(int position, View v) {
		// An invalid position or a bean without a deal returns without binding anything.
		if (!isPositionValid(position)) {
			return;
		}
		DealBean dealBean = getItem(position);
		if (dealBean == null || dealBean.getDeal() == null) {
			return;
		}

		Deal deal = dealBean.getDeal();
		Holder holder = (Holder) v.getTag();
		try {
			// name
			String name = deal.getBrandname();
			if (!TextUtils.isEmpty(name)) {
				holder.name.setText(name);
				holder.name.setVisibility(View.VISIBLE);
			} else {
				holder.name.setVisibility(View.GONE);
			}

			// tag
			if (deal.noBooking()) {
				holder.tag.setBackgroundResource(R.drawable.ic_nobooking);
				holder.tag.setVisibility(View.VISIBLE);
			} else if (DealInfoUtils.isReservation(deal)) {
				holder.tag.setBackgroundResource(R.drawable.ic_can_researvation);
				holder.tag.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the tag's space, so the row layout does not shift.
				holder.tag.setVisibility(ImageView.INVISIBLE);
			}
			// title
			String title = deal.getAnnouncementtitle();
			if (TextUtils.isEmpty(title)) {
				// Falls back to the text after the first full-width colon. "A：B" gives "B". With
				// no colon, indexOf returns -1, index becomes 0, and the whole title is kept.
				int index = deal.getTitle().indexOf("：") + 1;
				title = deal.getTitle().substring(index);
			}
			holder.title.setText(title);

			// image
			Drawable drawable = imagePool.getDrawable(
					ImageQuality.getDefault(deal.getImgurl()), holder.image);
			holder.image.setImageDrawable(drawable);

			holder.price.setText(StringUtils.subZeroAndDot(String.valueOf(deal.getPrice())));

			holder.value.setText(StringUtils.subZeroAndDot(String.valueOf(deal.getValue())));
			// The flag is ORed in so the other paint flags survive; this strikes through the
			// original value.
			holder.value.setPaintFlags(holder.value.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);

			// Distance sort shows the display distance, or blank when DistanceFormat rejects it.
			// Rating sort shows the rating with a "分" suffix. Anything else shows the sold count
			// with "人".
			if (sort.equals(SortEnum.DISTANCE.getKey())) {
				boolean validDistance = DistanceFormat.isDistanceValid(dealBean.getDistance());
				holder.bought.setText(validDistance?dealBean.getDistance4display():"");
			} else if (sort.equals(SortEnum.RATING.getKey())) {
				holder.bought.setText(deal.getRating() + "分");
			} else {
				holder.bought.setText(deal.getSolds() + "人");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class Holder {
		public TextView name;
		public TextView title;
		public ImageView image;
		public ImageView tag;
		public TextView price;
		public TextView value;
		public TextView bought;
	}
}
