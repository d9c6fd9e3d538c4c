/*
 * Adapts ImagePool to the ImageLoader interface so that an image view is filled from the pool.
 */
package com.sankuai.hotel;

import android.widget.ImageView;

import com.meituan.adview.ImageLoader;
import com.sankuai.common.imagepool.ImagePool;

final class ImageLoaderAdapter implements ImageLoader {
    final DataModule module;
    final ImagePool imageLoader;

    ImageLoaderAdapter(DataModule module, ImagePool imageLoader) {
        this.module = module;
        this.imageLoader = imageLoader;
    }

    @Override
    public final void loadImage(ImageView imageView, String url) {
        // The drawable is set right away with whatever getDrawable returns for this url and view;
        // the module field plays no part here.
        imageView.setImageDrawable(imageLoader.getDrawable(url, imageView));
    }
}
