/*
 * Builds the login-for-purchase screen: a summary panel for the deal being bought, above a nested
 * LoginFragment. newInstance stores the deal id and a JSON copy of the deal in the arguments. The
 * deal is read from the local store by id, and the JSON copy is used when that read yields null.
 * Results with the OAuth request code are passed on to the nested LoginFragment so its OAuth flow
 * can complete.
 */
package com.sankuai.hotel.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.datarequest.groupon.DealDetailRequest;
import com.sankuai.model.Request;

import java.io.IOException;

import roboguice.inject.InjectView;

public class LoginWithDealFragment extends BaseRoboFragment {

	@Inject
	private ImagePool imagePool;

	@InjectView(R.id.deal_info)
	private FrameLayout viewDealInfo;

	/**
	 * -1 means no deal, so displayDealInfo does nothing. getLong returns 0 for a missing key, so
	 * -1 survives only when there are no arguments at all.
	 */
	private long dealId = -1;
	private Deal deal;

	/**
	 * deal is the deal serialised as JSON; it may be null or empty, in which case only the
	 * local-store copy can be shown.
	 */
	public static LoginWithDealFragment newInstance(long dealId, String deal) {
		LoginWithDealFragment fragment = new LoginWithDealFragment();
		Bundle args = new Bundle();
		args.putLong("id", dealId);
		args.putString("deal", deal);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			dealId = getArguments().getLong("id");
			String dealJson = getArguments().getString("deal");
			if (!TextUtils.isEmpty(dealJson)) {
				// Decoded only for non-empty text; otherwise deal stays null.
				deal = gson.fromJson(dealJson, Deal.class);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_login_buy, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		displayDealInfo();

		// The nested LoginFragment gets no arguments and no listener, so its fromBuy is false and
		// a successful login finishes the host activity.
		replaceFragment(R.id.login_fragment, new LoginFragment());
	}

	private void displayDealInfo() {
		if (dealId != -1) {
			getActionBarActivity().setTitle(R.string.title_login_buy);
			try {
				// Reads the deal only from local data. A null result falls back to the argument
				// copy; an IOException leaves the panel unbound.
				Deal d = new DealDetailRequest(dealId).execute(Request.Origin.LOCAL);
				bindDealInfo(d == null ? deal : d);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A null deal hides the panel.
	 */
	private void bindDealInfo(Deal deal) {
		if (deal != null) {
			// Clears any previous binding so repeated calls do not stack deal views.
			viewDealInfo.removeAllViews();
			View deallayout = inflater.inflate(R.layout.layout_login_deal, null);

			String merchant = deal.getBrandname();
			((TextView) deallayout.findViewById(R.id.list_merchant))
					.setText(merchant);

			String title = deal.getAnnouncementtitle();
			// Without an announcement title, the text after the first full-width colon is used:
			// "A：B" becomes "B". With no colon, indexOf gives -1 and substring(0) keeps the whole
			// title.
			if (TextUtils.isEmpty(title)) {
				int start = deal.getTitle().indexOf("：");
				title = deal.getTitle().substring(start + 1);
			}
			// A non-empty range is prefixed in corner brackets, e.g. range "X" turns title "B"
			// into "【X】B".
			if (!TextUtils.isEmpty(deal.getRange())) {
				title = String.format("【%s】", deal.getRange()) + title;
			}
			((TextView) deallayout.findViewById(R.id.list_title)).setText(title);

			ImageView imageJ = (ImageView) deallayout
					.findViewById(R.id.list_dealinfo_image);
			((TextView) deallayout.findViewById(R.id.list_price)).setText("￥"
					+ StringUtils.subZeroAndDot(String.valueOf(deal.getPrice())));
			// With no image URL, the layout's default image remains.
			if (!TextUtils.isEmpty(deal.getImgurl()))
				imageJ.setImageDrawable(imagePool.getDrawable(ImageQuality
						.getDefault(deal.getImgurl()), imageJ));

			viewDealInfo.addView(deallayout);
			viewDealInfo.setVisibility(View.VISIBLE);
		} else {
			viewDealInfo.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The nested fragment is looked up in the login container and handed the unchanged result.
		if (requestCode == LoginFragment.REQUEST_CODE_OAUTH) {
			Fragment fragment = getChildFragmentManager().findFragmentById(
					R.id.login_fragment);
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

}
