/*
 * Renders one comment row: rating, score text, user, time, an optional deal or branch name, the
 * comment text with an optional highlighted phrase, an optional merchant reply and an image grid.
 * setCommentBean must be called before anything is shown. It stores the bean and params, then
 * calls bindView, which fills the views, decides whether the text is folded and posts the grid
 * build. The expanded state and the reply visibility are written back to the bean, so a row bound
 * again restores the same state. Clicks on the text or the arrow switch between the shortened and
 * the full text.
 */
package com.sankuai.hotel.comments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.UiUtils;
import com.sankuai.hotel.common.views.gridlayout.MtGridLayout;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.meituan.model.datarequest.comment.CommentItemBean;
import com.sankuai.meituan.model.datarequest.comment.CommentItemViewParams;

import java.util.Arrays;

import roboguice.RoboGuice;

public class CommentItemView extends LinearLayout implements View.OnClickListener {

	/**
	 * Number of characters kept when a long comment is folded.
	 */
	public static final int COMMENT_FOLDER_LIMIT = 80;
	/**
	 * Default fold threshold. A comment folds only when it is longer than the active limit and
	 * that limit is above COMMENT_FOLDER_LIMIT.
	 */
	public static final int COMMENT_LENGTH_LIMIT = 100;

	private static final int COMMENT_COUNT_LIMIT = 80;

	public static final int MAX_IMAGE_NUM = 3;
	private static final int DYNAMIC_IMAGE_COUNT_PER_ROW = 3;
	public static final int PADDING = 12;
	private static final int DYNAMIC_PADDING = 12;
	/**
	 * Raw value used for grid spacing; DP * 3 / 4 is 6 in integer math.
	 */
	public static final int DP = 8;

	/**
	 * Values compared against params.pos; CommentListActivity uses COMMENT_LIST to choose the list
	 * fragment.
	 */
	public static final int DEAL_DETAIL = 0;
	public static final int COMMENT_LIST = 1;

	public static final int TOP_BOTTOM_MARGIN = 7;

	private ImagePool imagePool;
	private RatingBar mRatingBar;
	private LinearLayout gridContainer;

	private TextView mTextViewGrade;
	private TextView mTextViewComment;
	private TextView mTextViewBizReply;
	private TextView mTextViewUserName;
	private TextView mTextViewFeedbackTime;
	private TextView mTextViewBranchName;
	private ImageView mImageViewShowAll;

	private CommentItemBean mCommentBean;
	private int mCommentLengthLimit = COMMENT_LENGTH_LIMIT;

	private String mComment;

	/**
	 * Replaced by the caller's params in setCommentBean; the default instance only covers the time
	 * between construction and binding.
	 */
	private CommentItemViewParams params;

	public CommentItemView(Context context) {
		super(context);
		init();
	}

	public CommentItemView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
	}

	private void init() {
		params = new CommentItemViewParams();
		// The ImagePool instance comes from the RoboGuice injector for this view's context.
		imagePool = RoboGuice.getInjector(getContext()).getInstance(ImagePool.class);
		LayoutInflater.from(getContext()).inflate(R.layout.listitem_comment, this);
		mRatingBar = (RatingBar) findViewById(R.id.rating_bar);
		gridContainer = (LinearLayout) findViewById(R.id.grid_layout);
		mTextViewGrade = (TextView) findViewById(R.id.grade);
		mTextViewComment = (TextView) findViewById(R.id.comment);
		mTextViewBizReply = (TextView) findViewById(R.id.bizreply);
		mTextViewUserName = (TextView) findViewById(R.id.user_name);
		mTextViewFeedbackTime = (TextView) findViewById(R.id.feedback_time);
		mTextViewBranchName = (TextView) findViewById(R.id.branch_name);
		mImageViewShowAll = (ImageView) findViewById(R.id.show_all);

	}

	private void bindView(final int pos) {

		// getComment() must not be null here; trimming means a comment of only whitespace hides
		// the text view.
		final String comment = mCommentBean.getComment().trim();
		if (TextUtils.isEmpty(comment)) {
			mTextViewComment.setVisibility(GONE);
		} else {
			mTextViewComment.setVisibility(VISIBLE);
		}

		mRatingBar.setRating(mCommentBean.getScore());
		mTextViewGrade.setText(mCommentBean.getScoretext());
		mTextViewUserName.setText(mCommentBean.getUsername());
		mTextViewFeedbackTime.setText(mCommentBean.getFeedbacktime());
		// A deal title with a deal id takes priority and makes the label open that deal. Otherwise
		// the shop name is shown only when params.showBranchName is set.
		if (mCommentBean.getDealId() != null && !TextUtils.isEmpty(mCommentBean.getDealTitle())) {
			mTextViewBranchName.setText(mCommentBean.getDealTitle());
			mTextViewBranchName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final Intent intent =
							new HotelUri.Builder("deal").appendId(mCommentBean.getDealId())
									.toIntent();
					getContext().startActivity(intent);
				}
			});
		} else if (!TextUtils.isEmpty(mCommentBean.getShopName()) && params.showBranchName) {
			// show only the branch part in full-width parentheses, if present
			String brandName = mCommentBean.getShopName();
			// Extracts the text inside full-width parentheses: for "Name（Branch）", start is just
			// after "（" and end is the index of "）", which gives "Branch". Without "（", start is 0
			// and the full name is used.
			int start = brandName.indexOf("（") + 1;
			int end = brandName.indexOf("）", start);
			if (start > 0 && end > 0 && end > start && end < brandName.length()) {
				((TextView) findViewById(R.id.branch_name)).setText(brandName.substring(start, end));
			} else {
				((TextView) findViewById(R.id.branch_name)).setText(brandName);
			}
			findViewById(R.id.branch_name).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.branch_name).setVisibility(View.GONE);
		}

		// With the default limit of 100, a 150-character comment becomes its first 80 characters
		// plus "...". A limit of 80 or less never folds. Without canFold the shortened text is
		// still used, but the arrow stays hidden.
		if (comment.length() > mCommentLengthLimit && mCommentLengthLimit > COMMENT_FOLDER_LIMIT) {
			mComment = comment.substring(0, COMMENT_FOLDER_LIMIT) + "...";
			if (params.canFold) {
				initLongCommentShow();
			} else {
				initCommonCommentShow();
			}
		} else {
			mComment = comment;
			initCommonCommentShow();
		}

		// Uses the state saved on the bean instead of resetting it, so a row that was expanded
		// stays expanded when bound again.
		if (!mCommentBean.isShowingLongComment()) {
			mTextViewComment.setText(getCommentWithLabel(mComment));
			mCommentBean.setShowLongComment(false);
			mImageViewShowAll.setImageResource(R.drawable.ic_route_arrow_down);
		} else {
			mTextViewComment.setText(getCommentWithLabel(mCommentBean.getComment()));
			mCommentBean.setShowLongComment(true);
			mImageViewShowAll.setImageResource(R.drawable.ic_route_arrow_up);
		}

		bindImages(pos);
		setClickListener();
	}

	private void setClickListener() {
		mTextViewComment.setOnClickListener(this);
		mImageViewShowAll.setOnClickListener(this);
	}

	private SpannableStringBuilder getCommentWithLabel(String comment) {
		SpannableStringBuilder mSpannableStringBuilder;
		// A null or empty comment or phrase is returned without styling.
		if (TextUtils.isEmpty(comment) || TextUtils.isEmpty(mCommentBean.getPhrase())) {
			mSpannableStringBuilder = new SpannableStringBuilder(comment);
			return mSpannableStringBuilder;
		}
		mSpannableStringBuilder = new SpannableStringBuilder(comment);
		// Only the first occurrence of the phrase is highlighted.
		int start = comment.indexOf(mCommentBean.getPhrase());
		if (start > -1) {
			mSpannableStringBuilder.setSpan(new BackgroundColorSpan(getResources().getColor(
					R.color.bg_yellow)), start, start + mCommentBean.getPhrase().length(),
					SpannableStringBuilder.SPAN_COMPOSING);
		}

		return mSpannableStringBuilder;
	}

	private void bindImages(final int pos) {

		String[] images =
				mCommentBean.getImageUrls() == null ? new String[0] : mCommentBean.getImageUrls();
		if (images.length == 0) {
			gridContainer.setVisibility(GONE);
		} else {
			gridContainer.setVisibility(VISIBLE);
			updateImageView(images, pos);
		}
	}

	/**
	 * Any image opens the album screen with the whole comment serialized under "comment_bean", the
	 * key CommentAlbumFragment reads.
	 */
	private class ImageOnClickListener implements OnClickListener {
		private String[] images;

		public ImageOnClickListener(String[] images) {
			this.images = images;
		}

		@Override
		public void onClick(View v) {

			Intent intent = new HotelUri.Builder("comment/album").toIntent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("comment_bean", mCommentBean);
			intent.putExtras(bundle);
			getContext().startActivity(intent);
		}

	}

	private void updateImageView(final String[] images, final int pos) {

		// posted so that the container width is known after layout
		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				// The width is read inside the posted runnable; it can still be 0 before layout,
				// which is handled below.
				int totalWidth = gridContainer.getWidth();
				// Clears the previous grid so that binding again does not stack grids.
				gridContainer.removeAllViews();

				MtGridLayout layout = new MtGridLayout(getContext());
				LinearLayout.LayoutParams layoutParams =
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);

				layout.setLayoutParams(layoutParams);

				layout.setOrientation(LinearLayout.VERTICAL);

				// Three cells per row after 12dp of padding on each side: a 1080px container at
				// density 3 gives (1080 - 72) / 3 = 336px per image.
				int imageSize =
						(totalWidth - UiUtils.dip2px(getContext(), PADDING) * 2)
								/ DYNAMIC_IMAGE_COUNT_PER_ROW;

				String requestSize = "/200.0/";

				layout.setColumnSpace(DYNAMIC_PADDING);
				layout.setRowSpace(TOP_BOTTOM_MARGIN);

				// A single image is shown larger, at 215dp in one column, with the bigger
				// "/440.0/" size segment.
				if (images.length == 1) {

					imageSize = UiUtils.dip2px(getContext(), 215);
					requestSize = "/440.0/";

					layout.setColumnCount(1);

				} else {
					layout.setColumnCount(DYNAMIC_IMAGE_COUNT_PER_ROW);
					layout.setColumnSpace(DP * 3 / 4);
					layout.setRowSpace(DP * 3 / 4);
				}

				CommentImageAdapter adapter;

				// Only the first MAX_IMAGE_NUM URLs are shown, but images.length is passed as the
				// total so the adapter badges the third cell; for example, 5 images show 3 cells
				// with a count of 5.
				if (images.length > MAX_IMAGE_NUM) {

					final int NEED_SHOW = MAX_IMAGE_NUM;

					String[] pics = new String[NEED_SHOW];
					for (int i = 0; i < NEED_SHOW; i++) {
						pics[i] = images[i];
					}
					adapter =
							new CommentImageAdapter(getContext(), Arrays.asList(pics), imagePool,
									imageSize, requestSize, images.length);

				} else {
					adapter =
							new CommentImageAdapter(getContext(), Arrays.asList(images), imagePool,
									imageSize, requestSize, images.length);

				}
				layout.setOnItemClickListener(new ImageOnClickListener(images));
				// While the container is still unmeasured, the multi-image size computed above is
				// negative, which the adapter replaces with its 60dp default. In that case the
				// plain setAdapter is used instead of the margin-based variant.
				if (gridContainer.getWidth() <= 0) {
					layout.setAdapter(adapter);
				} else {
					layout.setAdapterWithMargin(adapter, UiUtils.dip2px(getContext(), DYNAMIC_PADDING), imageSize);
				}
				layout.setClickable(true);
				gridContainer.addView(layout);
			}
		});

	}

	/**
	 * Unfolded comment: the arrow is hidden, and the reply follows the reply flag saved on the
	 * bean.
	 */
	private void initCommonCommentShow() {
		mImageViewShowAll.setVisibility(View.GONE);
		if (mCommentBean.isShowingBizReply()) {
			showBizReply();
		} else {
			hideBizReply();
		}
	}

	/**
	 * Folded comment: the arrow is shown, and the reply is shown only while the comment is
	 * expanded.
	 */
	private void initLongCommentShow() {
		mImageViewShowAll.setVisibility(View.VISIBLE);
		this.setEnabled(true);
		if (!mCommentBean.isShowingLongComment()) {
			hideBizReply();
		} else {
			showBizReply();
		}
	}

	/**
	 * A reply that is empty or only whitespace stays hidden and clears the bean's flag; otherwise
	 * the reply is shown after a colored label.
	 */
	private void showBizReply() {
		String bizreply = null;
		if (mCommentBean.getBizreply() != null) {
			bizreply = mCommentBean.getBizreply().trim();
		}
		if (TextUtils.isEmpty(bizreply)) {
			mTextViewBizReply.setVisibility(View.GONE);
			mCommentBean.setShowBizReply(false);
		} else {
			mTextViewBizReply.setText(Html
					.fromHtml("<font  color=\"#6343E0\" >商家回复：</font><font  color=\"#333333\" >"
							+ bizreply + "</font>"));
			mTextViewBizReply.setVisibility(View.VISIBLE);
			mCommentBean.setShowBizReply(true);
		}
	}

	private void hideBizReply() {
		mTextViewBizReply.setVisibility(View.GONE);
		mCommentBean.setShowBizReply(false);
	}

	/**
	 * Entry point, which binds immediately. A positive commentWordLimit replaces the default of
	 * 100; 0 or less keeps it.
	 */
	public void setCommentBean(CommentItemBean commentCellBean, CommentItemViewParams params) {
		this.mCommentBean = commentCellBean;
		this.params = params;
		if (params.commentWordLimit > 0) {
			mCommentLengthLimit = params.commentWordLimit;
		}
		// Sets 16dp (16 × density) of horizontal padding on both sides and 0 vertical padding.
		if (params.needPadding || params.pos == 0) {
			int padding = (int) (16 * AppConfig.sDensity);
			this.setPadding(padding, 0, padding, 0);
		}

		bindView(params.pos);
	}

	/**
	 * An expanded comment goes back to mComment and hides the reply; a collapsed one shows the
	 * full comment and the reply. This also runs for comments that were never folded, in which
	 * case the text stays the same and only the reply changes.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.show_all || view.getId() == R.id.comment) {
			if (mCommentBean.isShowingLongComment()) {
				mTextViewComment.setText(getCommentWithLabel(mComment));
				mCommentBean.setShowLongComment(false);
				hideBizReply();
				mImageViewShowAll.setImageResource(R.drawable.ic_route_arrow_down);
			} else {
				mTextViewComment.setText(getCommentWithLabel(mCommentBean.getComment()));
				mCommentBean.setShowLongComment(true);
				showBizReply();
				mImageViewShowAll.setImageResource(R.drawable.ic_route_arrow_up);
			}

		}
	}

}
