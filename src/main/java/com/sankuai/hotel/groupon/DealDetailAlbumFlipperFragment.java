/*
 * Shows a deal's photos in a paging flipper with an "n / total" indicator. The deal comes from a
 * JSON argument. Its HD main image is always the first page. loadData shows that image at once,
 * then starts a loader whose result replaces the list and keeps the main image first. Tapping a
 * page opens the deal's album screen at that page. Every image is sized from the shorter screen
 * edge.
 */
package com.sankuai.hotel.groupon;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.AlbumFlipperFragment;
import com.sankuai.hotel.base.BasicAlbumFlipperAdapter;
import com.sankuai.hotel.base.task.RequestLoader;
import com.sankuai.hotel.base.widget.CustomViewPager;
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dao.DealAlbum;
import com.sankuai.meituan.model.datarequest.groupon.DealAlbumReqeust;
import com.sankuai.model.Request;

import java.util.ArrayList;
import java.util.List;

public class DealDetailAlbumFlipperFragment extends
		AlbumFlipperFragment<DealAlbum> implements
		LoaderManager.LoaderCallbacks<List<DealAlbum>> {
	/**
	 * The value stored under this key is the deal serialized as JSON.
	 */
	public static final String ARG_DEAL = "deal";
	protected Deal deal;
	private ScrollView scrollView;
	private int imageWidth;
	private int imageHeight;

	public DealDetailAlbumFlipperFragment() {

	}

	/**
	 * The scroll view is handed to CustomViewPager in createFlipperView; the no-argument
	 * constructor leaves it null.
	 */
	public DealDetailAlbumFlipperFragment(ScrollView sv) {
		this.scrollView = sv;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null && getArguments().containsKey(ARG_DEAL)) {
			String jsonDeal = getArguments().getString(ARG_DEAL);
			deal = gson.fromJson(jsonDeal, Deal.class);
		}

		int width = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		int height = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();

		// Uses the shorter side, so orientation does not matter. At 720x1280 the width is 720 and
		// the height is 720 / 1.65 = 436.36, truncated to 436.
		imageWidth = width > height ? height : width;
		imageHeight = (int) (imageWidth / 1.65f);
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// Positions are zero-based, so page 0 of 5 reads "1 / 5".
		bindIndicatorView(position);
	}

	@Override
	protected void onFlipperLoadFinish(int position) {
		super.onFlipperLoadFinish(position);
		// The indicator is created GONE and is shown only once the flipper has loaded.
		getIndicatorView().setVisibility(View.VISIBLE);
		bindIndicatorView(position);
	}

	@Override
	protected View createProgressView() {
		return inflater.inflate(R.layout.layout_album_progress, null);
	}

	protected void bindIndicatorView(int position) {
		((TextView) getIndicatorView()).setText(String.format("%d / %d",
				position + 1, getCount()));
	}

	@Override
	protected BasicAlbumFlipperAdapter<DealAlbum> createFlipperAdapter() {
		return new BasicAlbumFlipperAdapter<DealAlbum>(getActivity()) {

			@Override
			protected View createFlipperItemView(ViewGroup container,
					int position) {
				View convertView = inflate.inflate(R.layout.albums_item, null);
				convertView.setTag(position);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						EasyTracker.getTracker().sendEvent("团购详情页", "相册点击",
								"", 1l);
						int pos = Integer.valueOf(String.valueOf(v.getTag()));
						// Without a deal there is no id or title, so the tap does nothing.
						if (deal != null) {
							Intent intent = new HotelUri.Builder(
									"deal/albums")
									.appendParam("position", pos)
									.appendParam("title",
											deal.getBrandname())
									.appendParam(
											"default",
											ImageQuality.getHD(deal.getImgurl()))
									.appendId(deal.getId()).toIntent();
							startActivity(intent);
						}
					}
				});
				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.album);
				// The computed size is applied to every page, so all photos share the same box.
				ViewGroup.LayoutParams lp = imageView.getLayoutParams();
				lp.width = imageWidth;
				lp.height = imageHeight;
				imageView.setLayoutParams(lp);
				Drawable drawable = imagePool.getDrawable(
						getItem(position).getPic(), imageView);
				imageView.setImageDrawable(drawable);
				// The item view adds itself to the pager container before returning.
				container.addView(convertView);
				return convertView;
			}
		};
	}

	@Override
	protected View createIndicatorView() {
		View view = inflater.inflate(R.layout.layout_dealdetail_album_indicator,
				null, false);
		view.setVisibility(View.GONE);
		return view;
	}

	@Override
	protected ViewPager createFlipperView() {
		return new CustomViewPager(getActivity(), scrollView);

	}

	@Override
	protected FrameLayout.LayoutParams getIndicatorLayoutParams() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT
						| Gravity.BOTTOM);
		layoutParams.setMargins(10, 0, 10, 10);
		return layoutParams;
	}

	@Override
	protected void loadData() {
		// The default image appears immediately, before any network result.
		showAlbum(null);
		// onCreateLoader returns null when there is no deal, so no album request is built.
		getLoaderManager().initLoader(0, null, this);
	}

	private void showAlbum(List<DealAlbum> albums) {
		List<DealAlbum> dealAlbums = new ArrayList<DealAlbum>();
		// A null or empty result leaves only the default image.
		if (!CollectionUtils.isEmpty(albums)) {
			dealAlbums.addAll(albums);
		}

		// 将团购默认图片加入到相册首位
		if (deal != null) {
			DealAlbum da = new DealAlbum();
			da.setDid(deal.getId());
			da.setPic(ImageQuality.getHD(deal.getImgurl()));
			// The main image goes in at index 0, so every fetched photo shifts by one. Click
			// positions count this image.
			dealAlbums.add(0, da);
		}
		this.notifyAdapter(0, dealAlbums);
	}

	@Override
	public Loader<List<DealAlbum>> onCreateLoader(int id, Bundle bundle) {
		return deal == null ? null : new RequestLoader<List<DealAlbum>>(
				getActivity(),
				new DealAlbumReqeust(getActivity(), deal.getId()),
				Request.Origin.UNSPECIFIED, getPageTrack());
	}

	@Override
	public void onLoadFinished(Loader<List<DealAlbum>> loader,
			List<DealAlbum> list) {
		// showException does nothing here, so on failure the list shown by loadData stays in
		// place.
		Exception exception = getException(loader);
		if (exception == null) {
			showAlbum(list);
		} else {
			showException(exception);
		}
	}

	protected void showException(Exception exception) {
	}

	@Override
	public void onLoaderReset(Loader<List<DealAlbum>> loader) {
		loader.reset();

	}

}
