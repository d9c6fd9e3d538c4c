/*
 * Renders the feedback conversation with two row layouts. The user's own messages use the
 * right-side item with a status label; every other item uses the left-side one. getItemViewType
 * picks the layout from the bean type, getView inflates rows and caches a view holder per type,
 * and bindView fills in the name, time and content. notify lets the sender update a pending
 * message in place.
 */
package com.sankuai.hotel.more.feedback;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.meituan.model.datarequest.feedback.FeedbackBean;

import java.net.URLDecoder;

public class FeedbackAdapter extends BaseListAdapter<FeedbackWrapper> {
	/**
	 * These row type values must stay 0 and 1, because getViewTypeCount returns 2.
	 */
	private static final int TYPE_GOD = 0;
	private static final int TYPE_SERVANT = 1;

	public static final String TYPE_FEEDBACK_GOD = "Feedback";
	public static final String TYPE_FEEDBACK_SERVANT = "Reply";

	public FeedbackAdapter(Context context) {
		super(context);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Matches entries by tag: an entry already present gets the new status, and an unknown one is
	 * appended at the end. Nothing happens while the list is empty, so data must be set first;
	 * FeedbackListFragment always seeds one help entry.
	 */
	public void notify(FeedbackWrapper feedback) {
		if (getCount() > 0) {
			boolean isInList = false;
			long tag = feedback.getTag();
			for (FeedbackWrapper item : mData) {
				if (item.getTag() == tag) {
					item.setStatus(feedback.getStatus());
					isInList = true;
					break;
				}
			}
			if (!isInList) {
				mData.add(feedback);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemViewType(int position) {
		FeedbackBean item = getItem(position).getFeedback();
		if (item != null) {
			// getType() must be non-null for a present bean. Only the exact string "Feedback"
			// counts as the user's own message.
			return item.getType().equals(TYPE_FEEDBACK_GOD) ? TYPE_GOD
					: TYPE_SERVANT;
		}
		return TYPE_SERVANT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (getItemViewType(position) == TYPE_GOD) {
			// A recycled convertView already carries the holder of its own type, because the list
			// only recycles rows with the same view type.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(
						R.layout.feedback_list_item_right, null);
				holder.textViewOrigin = (TextView) convertView
						.findViewById(R.id.origin);
				holder.textViewDateLine = (TextView) convertView
						.findViewById(R.id.dateline);
				holder.textViewContent = (TextView) convertView
						.findViewById(R.id.content);
				holder.textViewStatus = (TextView) convertView
						.findViewById(R.id.status);
				convertView.setTag(holder);
			}
		} else {
			// Left-side rows leave textViewStatus null, so bindView only touches it for TYPE_GOD
			// rows.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(
						R.layout.feedback_list_item_left, null);
				holder.textViewOrigin = (TextView) convertView
						.findViewById(R.id.origin);
				holder.textViewDateLine = (TextView) convertView
						.findViewById(R.id.dateline);
				holder.textViewContent = (TextView) convertView
						.findViewById(R.id.content);
				convertView.setTag(holder);
			}
		}

		bindView(position, convertView);
		return convertView;
	}

	private void bindView(int position, View convertView) {
		FeedbackWrapper fb = getItem(position);
		FeedbackBean bean = fb.getFeedback();
		Holder holder = (FeedbackAdapter.Holder) convertView.getTag();

		if (getItemViewType(position) == TYPE_GOD) {
			FeedbackWrapper.STATUS status = fb.getStatus();
			if (status == FeedbackWrapper.STATUS.FAIL) {
				holder.textViewStatus.setText("失败");
				holder.textViewStatus.setVisibility(View.VISIBLE);
			} else if (status == FeedbackWrapper.STATUS.SUC) {
				holder.textViewStatus.setText("成功");
				// Success hides the label, so only sending and failed messages show a marker.
				holder.textViewStatus.setVisibility(View.GONE);
			} else if (status == FeedbackWrapper.STATUS.SENDING) {
				holder.textViewStatus.setText("...");
				holder.textViewStatus.setVisibility(View.VISIBLE);
			}
		}

		holder.textViewOrigin.setText(bean.getName());

		// A create time of 0 hides the time line. The help entry built by FeedbackListFragment
		// uses 0 for this purpose.
		if (bean.getCreateTime() == 0L) {
			holder.textViewDateLine.setVisibility(View.GONE);
		} else {
			holder.textViewDateLine.setText(DateTimeUtils.formatTime(bean
					.getCreateTime()));
			holder.textViewDateLine.setVisibility(View.VISIBLE);
		}

		String content = bean.getContent();
		try {
			// The content is URL-decoded and then rendered as HTML. For example, "a%20b" becomes
			// "a b", and a "+" also becomes a space.
			content = URLDecoder.decode(content);
		} catch (IllegalArgumentException e) {
			// Text with a stray "%" is shown without decoding.
		}
		holder.textViewContent.setText(Html.fromHtml(content));
	}

	private static class Holder {
		TextView textViewOrigin;
		TextView textViewDateLine;
		TextView textViewContent;
		TextView textViewStatus;
	}
}
