/*
 * Shows the images attached to one comment as a full-screen flipper on a black background, with an
 * overlay at the bottom. onCreate reads the serialized comment from the "comment_bean" argument,
 * turns each image URL into a display URL with ImageQuality.getShareUrl, and pads the description
 * list to the same length. loadData then hands those URLs to the flipper, starting at index 0. The
 * overlay starts hidden, appears once the flipper finishes loading, and is rebound on every page
 * change with the uploader line, a counter and that page's description. Tapping a page toggles the
 * overlay with a slide animation.
 */
package com.sankuai.hotel.comments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.AlbumFlipperFragment;
import com.sankuai.hotel.base.BasicAlbumFlipperAdapter;
import com.sankuai.hotel.base.BasicAlbumProgressFlipperAdapter;
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.meituan.model.datarequest.comment.CommentItemBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentAlbumFragment extends AlbumFlipperFragment<String> {

	/**
	 * Deserialized from the arguments; stays null when the fragment has none.
	 */
	CommentItemBean commentItemBean;
	/**
	 * Display URLs built in onCreate from mImageUrls; this is the list the flipper shows, so its
	 * order defines the page positions used by bindIndicatorView.
	 */
	List<String> urls = new ArrayList<String>();

	private List<String> mImageUrls = new ArrayList<String>();
	private List<String> mImageDescriptions = new ArrayList<String>();
	private String mUserName;
	private String mFeedbackTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			commentItemBean = (CommentItemBean) getArguments().getSerializable("comment_bean");
			// Fixed-size list; a null URL array becomes an empty list, which leaves the album
			// empty.
			mImageUrls =
					Arrays.asList(commentItemBean.getImageUrls() == null ? new String[0]
							: commentItemBean.getImageUrls());
			mImageDescriptions = new ArrayList<String>(
					Arrays.asList(commentItemBean.getImageDescriptions() == null ? new String[0]
							: commentItemBean.getImageDescriptions()));
			// Pads with empty strings so that mImageDescriptions.get(position) in
			// bindIndicatorView has an entry for every image; for example, 3 URLs and 1
			// description give ["d", "", ""].
			while (mImageDescriptions.size() < mImageUrls.size()) {
				mImageDescriptions.add("");
			}
			mUserName = commentItemBean.getUsername();
			mFeedbackTime = commentItemBean.getFeedbacktime();
		}
		for (String url : mImageUrls) {
			urls.add(ImageQuality.getShareUrl(url));
		}
	}

	@Override
	protected void loadData() {
		showAlbum(0, urls);
	}

	@Override
	protected void onFlipperLoadFinish(int position) {
		super.onFlipperLoadFinish(position);
		// The overlay is created GONE, so it appears only after the first load has finished.
		getIndicatorView().setVisibility(View.VISIBLE);
		bindIndicatorView(position);
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		bindIndicatorView(position);
	}

	protected void bindIndicatorView(int position) {
		// The counter is 1-based: position 0 in a 4-item adapter reads "1 / 4".
		int count = getFlipperAdapter().getCount();

		TextView tvUserUpdateTime = ((TextView) getIndicatorView().findViewById(R.id.album_title));
		// The uploader line needs both the name and the time; if either is missing, the whole line
		// is hidden instead of showing half a sentence.
		if (TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mFeedbackTime)) {
			tvUserUpdateTime.setVisibility(View.GONE);
		} else {
			tvUserUpdateTime.setVisibility(View.VISIBLE);
			tvUserUpdateTime.setText(String.format("%s 上传于 %s", mUserName, mFeedbackTime));
		}

		((TextView) getIndicatorView().findViewById(R.id.album_counter))
				.setText(String.format("%d / %d", position + 1, count));
		((TextView) getIndicatorView().findViewById(R.id.album_description))
				.setText(mImageDescriptions.get(position));
	}

	@Override
	protected BasicAlbumFlipperAdapter<String> createFlipperAdapter() {
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				toggleIndicatorVisibility();
			}
		};

		// Items are already final URLs, so getItemUrl returns the item unchanged; a tap on any
		// page toggles the overlay.
		return new BasicAlbumProgressFlipperAdapter<String>(getActivity(), onClickListener, null) {
			@Override
			protected String getItemUrl(int position) {
				return getItem(position);
			}
		};
	}

	@Override
	protected View createIndicatorView() {
		View indicatorView = inflater.inflate(R.layout.layout_album_indicator, null, false);
		indicatorView.setVisibility(View.GONE);
		return indicatorView;
	}

	@Override
	protected View createProgressView() {
		return inflater.inflate(R.layout.layout_album_progress, null);
	}

	@Override
	protected FrameLayout.LayoutParams getIndicatorLayoutParams() {
		return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
	}

	/**
	 * A visible overlay becomes INVISIBLE with the exit animation. A GONE or INVISIBLE overlay
	 * becomes VISIBLE with the enter animation, so the first tap on an overlay that is still GONE
	 * shows it.
	 */
	private void toggleIndicatorVisibility() {
		View indicatorView = getIndicatorView();
		int visibility = indicatorView.getVisibility();

		if (visibility != View.VISIBLE) {
			indicatorView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.activity_push_down_enter));
		} else {
			indicatorView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.activity_push_down_exit));
		}

		indicatorView.setVisibility(visibility != View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		root.setBackgroundColor(Color.BLACK);
		return root;
	}

	/**
	 * Thin wrapper over notifyAdapter, where index is the page to start on.
	 */
	private void showAlbum(int index, List<String> urls) {
		this.notifyAdapter(index, urls);
	}
}
