/*
 * Supplies square thumbnail views for a comment's image grid. Each position becomes a new
 * ImageView of imageSize by imageSize pixels. Its drawable comes from the image pool, using the
 * URL rewritten to the requested size segment. When the comment has more than three images in
 * total, the third cell is wrapped in a FrameLayout with a badge showing that total.
 */
package com.sankuai.hotel.comments;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.UiUtils;
import com.sankuai.hotel.common.views.gridlayout.BasicGridLayoutAdapter;

import java.util.List;

public class CommentImageAdapter extends BasicGridLayoutAdapter<String> {

	/**
	 * Size segment used when no requestSize is given.
	 */
	private static final String IMAGE_SIZE = "/140.140/";

	private String requestSize;

	private ImagePool imagePool;

	private Context context;

	private int imageSize;

	/**
	 * Total number of images in the comment, which can exceed the number of URLs passed in; 0
	 * means no badge.
	 */
	private int total;

	public CommentImageAdapter(Context context, List<String> imageUrls, ImagePool imagePool, int imageSize) {
		// No request size and a total of 0, so cells use the default size segment and never get a
		// badge.
		this(context, imageUrls, imagePool, imageSize, null, 0);
	}

	public CommentImageAdapter(Context context, List<String> imageUrls, ImagePool imagePool,
			int imageSize, String requestSize, int total) {
		super(context, imageUrls);
		this.context = context;
		this.resource = imageUrls;

		this.imagePool = imagePool;
		this.requestSize = requestSize;
		// A size of 0 or less falls back to 60dp converted to pixels.
		this.imageSize = imageSize > 0 ? imageSize : UiUtils.dip2px(context, 60);
		this.total = total;

	}

	@Override
	public View getView(int position) {
		// A new view is built on every call; nothing is recycled.
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		imageView.setLayoutParams(layoutParams);
		String requestImageSize = TextUtils.isEmpty(requestSize) ? IMAGE_SIZE : requestSize;
		// For example, with requestSize null the URL is requested through getQualityUrl with
		// "/140.140/".
		String qualityImageUrl = ImagePool.getQualityUrl(getItem(position), requestImageSize);
		imageView.setImageDrawable(imagePool.getDrawable(qualityImageUrl, imageView));

		View view = imageView;

		// the last visible image carries a badge with the total image count
		if (total > 3 && position == 2) {
			FrameLayout layout = new FrameLayout(context);
			view = layout;

			FrameLayout.LayoutParams frameParams =
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(frameParams);

			FrameLayout fLayout = new FrameLayout(context);
			FrameLayout.LayoutParams fParams =
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
			// Pins the badge to the bottom-right corner of the image with 4dp margins.
			fParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			fParams.bottomMargin = UiUtils.dip2px(context, 4);
			fParams.rightMargin = UiUtils.dip2px(context, 4);
			fLayout.setLayoutParams(fParams);

			TextView textView = new TextView(context);
			textView.setText("共" + total + "张");
			LinearLayout.LayoutParams textParams =
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
			textView.setBackgroundResource(R.drawable.bg_rectangle_black);
			textView.setTextSize(12);
			textView.setTextColor(Color.WHITE);
			textView.setPadding(UiUtils.dip2px(context, 8), UiUtils.dip2px(context, 4),
					UiUtils.dip2px(context, 8), UiUtils.dip2px(context, 4));
			textView.setLayoutParams(textParams);

			fLayout.addView(textView);

			// The image is added before the badge so the badge draws on top. For example, with a
			// total of 7 and 3 URLs shown, position 2 shows the count 7.
			layout.addView(imageView);
			layout.addView(fLayout);
		}

		return view;
	}

}
