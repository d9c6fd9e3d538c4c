package com.meituan.adview;

import android.widget.ImageView;

/**
 * Supplied by the host to fill an ad's ImageView from an image URL.
 */
public interface ImageLoader {
	/**
	 * 加载图片
	 * @param imageView
	 * @param imageUrl
	 */
	void loadImage(ImageView imageView, String imageUrl);
}
