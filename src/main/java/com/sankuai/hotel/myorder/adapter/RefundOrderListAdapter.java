/*
 * Renders orders in a refund list, one row per Order, on top of an editable list base that tracks
 * edit mode and a set of selected ids. getView reuses recycled rows through a Holder. bindView
 * fills each row from the order and its OrderHelper, and sums up coupon refund states in the
 * status text. How a row looks depends on edit mode: deleteable orders show selection through
 * their background, and the others are greyed out.
 */
package com.sankuai.hotel.myorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dataset.order.OrderHelper;
import com.sankuai.meituan.model.dataset.order.bean.Coupon;

import java.util.List;

import roboguice.RoboGuice;

public class RefundOrderListAdapter extends EditableListAdapter<Order> {

	/**
	 * Image pool taken from the RoboGuice injector of the given context; it supplies the deal
	 * thumbnail drawables.
	 */
	private ImagePool mImagePool;

	public RefundOrderListAdapter(Context context) {
		super(context);
		mImagePool = RoboGuice.getInjector(context).getInstance(ImagePool.class);
	}

	/**
	 * Returns the order id, the same id passed to containId when drawing selection, so row ids and
	 * edit selection agree.
	 */
	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_refund_list_item, parent, false);

			holder = new Holder();
			holder.relativeLayoutItem = (RelativeLayout) convertView.findViewById(R.id.order_item);
			holder.imageView = (ImageView) convertView.findViewById(R.id.order_image);
			holder.imageForeground = convertView.findViewById(R.id.order_image_foreground);
			holder.textViewTitle = (TextView) convertView.findViewById(R.id.order_title);
			holder.textViewCount = (TextView) convertView.findViewById(R.id.order_count);
			holder.textViewAmount = (TextView) convertView.findViewById(R.id.order_amount);
			holder.textViewStatus = (TextView) convertView.findViewById(R.id.order_status);

			convertView.setTag(holder);
		}

		// Read back from the tag for both new and recycled rows, so a single bind path serves
		// both.
		holder = (Holder) convertView.getTag();

		bindView(holder, position);

		return convertView;
	}

	private void bindView(Holder holder, int position) {
		Order order = getItem(position);
		OrderHelper helper = new OrderHelper(order);
		Deal deal = helper.getDeal();

		String url = deal.getImgurl();
		holder.imageView.setImageDrawable(mImagePool.getDrawable(ImageQuality.getDefault(url), holder.imageView));
		holder.textViewTitle.setText(helper.getShowTitle());
		holder.textViewAmount.setText("总价：" + StringUtils.getFormattedDoubleValue(order.getAmount().doubleValue()) + "元");
		holder.textViewCount.setText("数量：" + order.getCount());
		List<Coupon> coupons = helper.getCoupons();
		holder.textViewStatus.setText(getRefundDescription(coupons));

		// Resets foreground and enabled state first, because a recycled row may still carry the
		// greyed-out state of a previous order.
		holder.imageForeground.setVisibility(View.VISIBLE);
		holder.textViewTitle.setEnabled(true);
		holder.textViewAmount.setEnabled(true);
		holder.textViewCount.setEnabled(true);
		holder.textViewStatus.setEnabled(true);

		if (isEditMode()) {
			// In edit mode only deleteable orders can be picked: the foreground is hidden and the
			// background shows whether the order id is in the selected set.
			if (order.deleteable()) {

				holder.imageForeground.setVisibility(View.GONE);

				if (containId(order.getId())) {
					holder.relativeLayoutItem.setBackgroundResource(R.drawable.bg_all_corner_pressed);
				} else {
					holder.relativeLayoutItem.setBackgroundResource(R.drawable.bg_corner_normal);
				}

			} else {

				// Non-deleteable orders keep the plain background, show the foreground and disable
				// all four texts.
				holder.relativeLayoutItem.setBackgroundResource(R.drawable.bg_corner_normal);

				holder.imageForeground.setVisibility(View.VISIBLE);
				holder.textViewTitle.setEnabled(false);
				holder.textViewAmount.setEnabled(false);
				holder.textViewCount.setEnabled(false);
				holder.textViewStatus.setEnabled(false);
			}
		} else {
			// Outside edit mode every row gets the pressable selector background and no
			// foreground.
			holder.relativeLayoutItem.setBackgroundResource(R.drawable.bg_corner_selector);
			holder.imageForeground.setVisibility(View.GONE);
		}
	}

	/**
	 * Counts coupons with refund status 1 and 2 and joins the non-zero counts; any other status is
	 * ignored. For statuses 1, 1, 2 the result is "2 张退款中  1 张已退款". For an empty list, or one with
	 * no matching coupons, it is an empty string.
	 */
	private String getRefundDescription(List<Coupon> coupons) {
		int countRefunding = 0;
		int countRefuned = 0;
		for (Coupon coupon : coupons) {
			// refund status: 1 = refunding, 2 = refunded
			if (1L == coupon.getRefundStatus()) {
				countRefunding++;
			}
			if (2L == coupon.getRefundStatus()) {
				countRefuned++;
			}
		}
		StringBuffer sb = new StringBuffer();
		if (countRefunding > 0) {
			sb.append(countRefunding + " 张退款中");
		}
		if (countRefuned > 0) {
			// The two-space separator is added only when both counts are present.
			if (countRefunding > 0) {
				sb.append("  ");
			}
			sb.append(countRefuned + " 张已退款");
		}
		return sb.toString();
	}

	private class Holder {

		RelativeLayout relativeLayoutItem;

		ImageView imageView;
		View imageForeground;

		TextView textViewTitle;
		TextView textViewCount;
		TextView textViewAmount;
		TextView textViewStatus;

	}
}
