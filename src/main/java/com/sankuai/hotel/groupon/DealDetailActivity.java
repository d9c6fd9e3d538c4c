/*
 * Hosts the deal detail fragment and sets the global stid on every start. onCreate reads the deal
 * id from the intent through HotelUri.Parser, adds it and any numeric hotel_id parameter to the
 * intent extras, and passes those extras as the fragment's arguments. onStart picks an stid from
 * the launch URL, then from the deal JSON in the extras, and otherwise uses "0".
 */
package com.sankuai.hotel.groupon;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.meituan.model.dao.Deal;

public class DealDetailActivity extends ActionBarActivity {
	public static final String ARG_DEAL_ID = "deal_id";
	public static final String ARG_HOTEL_ID = "hotel_id";
	public static final String ARG_CHECK_IN_DATE = "check_in_date";
	public static final String ARG_CHECK_OUT_DATE = "check_out_date";
	public static final String ARG_DEAL = "deal";
	public static final String ARG_STID = "stid";
	public static final String ARG_FROM_HOTEL_DETAIL = "from_hotel_detail";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_detail);
		setTitle(R.string.title_deal_detail);

		setHomeAsUpEnable(true);

		HotelUri.Parser parser = new HotelUri.Parser(getIntent());
		long dealId = parser.getId();
		// The fragment is built only on a fresh launch; after recreation the restored fragment
		// keeps its arguments.
		if (savedInstanceState == null) {
			Fragment fragment = new DealDetailFragment();

			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				extras = new Bundle();
			}
			extras.putLong(ARG_DEAL_ID, dealId);
			// hotel_id arrives as text, and Long.valueOf throws NumberFormatException for
			// non-numeric text.
			if (!TextUtils.isEmpty(parser.getParam(ARG_HOTEL_ID))) {
				extras.putLong(ARG_HOTEL_ID,
						Long.valueOf(parser.getParam(ARG_HOTEL_ID)));
			}

			fragment.setArguments(extras);
			replaceFragment(R.id.detail_container, fragment);
		}
	}

	@Override
	protected void onStart() {
		// The stid is updated before the superclass start work runs.
		handleStid();
		super.onStart();
	}

	/**
	 * Priority is the URL query parameter, then the stid inside the passed deal, then "0". A
	 * browser URL with stid=abc wins even when a deal extra is also present.
	 */
	private void handleStid() {
		// 如果浏览器打开页面，且url带stid参数。更新stid
		Uri uri = getIntent().getData();
		if (uri != null) {
			String stid = uri.getQueryParameter(ARG_STID);
			if (stid != null) {
				AppConfig.setStid(stid);
				return;
			}
		}

		// 如果上个页面带来deal，且有stid。更新stid
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// With no "deal" extra, getString gives null and Gson returns null, so the code falls
			// through to "0".
			Deal deal = gson.fromJson(bundle.getString(ARG_DEAL), Deal.class);
			if (deal != null && deal.getStid() != null) {
				AppConfig.setStid(deal.getStid());
				return;
			}
		}

		AppConfig.setStid("0");
	}

}
