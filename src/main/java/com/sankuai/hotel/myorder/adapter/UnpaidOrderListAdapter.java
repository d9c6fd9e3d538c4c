/*
 * Lists unpaid orders as UnpaidOrderHolder items on an editable list base, reusing rows through a
 * Holder and filling them in bindView. Each row's pay button logs an analytics event and opens
 * BuyActivity for the item's deal. In edit mode the row background shows whether the order id is
 * among the selected ids; otherwise it uses the pressable selector.
 */
package com.sankuai.hotel.myorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.buy.BuyActivity;
import com.sankuai.hotel.common.utils.DealInfoUtils;
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.myorder.fragment.UnpaidOrderHolder;
import com.sankuai.meituan.model.dao.Branch;
import com.sankuai.meituan.model.dao.Deal;

import roboguice.RoboGuice;

public class UnpaidOrderListAdapter extends EditableListAdapter<UnpaidOrderHolder> {

	/**
	 * Image pool from the context's RoboGuice injector, used for the row images.
	 */
	private ImagePool mImagePool;
	/**
	 * Kept for the pay button, which uses it to read strings and start the activity.
	 */
	private Context mContext;

	public UnpaidOrderListAdapter(Context context) {
		super(context);
		mContext = context;
		mImagePool = RoboGuice.getInjector(context).getInstance(ImagePool.class);
	}

	/**
	 * Uses the order id, matching the id checked by containId in edit mode.
	 */
	@Override
	public long getItemId(int position) {
		return getItem(position).getOrderId();
	}

	/**
	 * @param position 当前位置
	 * @param convertView 重用视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows get a Holder tagged onto them, and recycled rows are read back from the tag, so
		// both go through bindView.
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_unpaid_list_item, parent, false);

			holder = new Holder();
			holder.relativeLayoutItem = (RelativeLayout) convertView.findViewById(R.id.order_item);
			holder.imageView = (ImageView) convertView.findViewById(R.id.order_image);
			holder.textViewTitle = (TextView) convertView.findViewById(R.id.order_title);
			holder.textViewCount = (TextView) convertView.findViewById(R.id.order_count);
			holder.textViewAmount = (TextView) convertView.findViewById(R.id.order_amount);
			holder.buttonBuy = (Button) convertView.findViewById(R.id.order_buy);

			convertView.setTag(holder);
		}

		holder = (Holder) convertView.getTag();

		bindView(holder, position);

		return convertView;
	}

	private void bindView(Holder holder, int position) {
		final UnpaidOrderHolder unpaidOrderBean = getItem(position);

		holder.imageView.setImageDrawable(mImagePool.getDrawable(ImageQuality.getDefault(unpaidOrderBean.getHotelName()),
				holder.imageView));
		holder.textViewTitle.setText(unpaidOrderBean.getOrderDate());
		holder.textViewAmount.setText("总价：" + StringUtils.getFormattedDoubleValue(unpaidOrderBean.getTotalPrice()) + "元");
		holder.textViewCount.setText("数量：" + unpaidOrderBean.getStatus());
		// Set on every bind so that a recycled button acts on the order now shown in its row.
		holder.buttonBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				EasyTracker.getTracker().sendEvent(mContext.getString(R.string.ct_mine),
						mContext.getString(R.string.act_unpaid), mContext.getString(R.string.lab_pay), 1L);

				Intent intent = new Intent(mContext, BuyActivity.class);
				intent.putExtra("deal_id", unpaidOrderBean.getDealId());
				Deal deal = unpaidOrderBean.getDeal();
				// Reservation extras are added only for a non-null deal that is a reservation and
				// not multi-POI, and only when a branch is found; otherwise BuyActivity receives
				// just deal_id.
				if (deal != null && DealInfoUtils.isReservation(deal) && !DealInfoUtils.isMultiPoi(deal)) {
					Branch branch = DealInfoUtils.getBranchFromDeal(deal);
					if (branch != null) {
						intent.putExtra("poi_id", branch.getPoiId());
						intent.putExtra("needReservation", true);
					}
				}
				mContext.startActivity(intent);
			}

		});

		// No deleteable check is made here, so in edit mode every row shows its selection state.
		if (isEditMode()) {
			if (containId(unpaidOrderBean.getOrderId())) {
				holder.relativeLayoutItem.setBackgroundResource(R.drawable.bg_all_corner_pressed);
			} else {
				holder.relativeLayoutItem.setBackgroundResource(R.drawable.bg_corner_normal);
			}
		} else {
			holder.relativeLayoutItem.setBackgroundResource(R.drawable.bg_corner_selector);
		}
	}

	private class Holder {

		RelativeLayout relativeLayoutItem;

		ImageView imageView;

		TextView textViewTitle;
		TextView textViewCount;
		TextView textViewAmount;
		Button buttonBuy;

	}

}
