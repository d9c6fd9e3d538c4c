/*
 * Page adapter that builds each album page from the albums_item layout, shows a loading caption
 * and asks the image pool for the picture at the URL the subclass gives for that position. Every
 * page shares the one click listener and the one image listener passed in at construction.
 */
package com.sankuai.hotel.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.common.imagepool.ImagePool.ImageListener;
import com.sankuai.hotel.R;

import java.util.List;

public abstract class BasicAlbumProgressFlipperAdapter<T> extends BasicAlbumFlipperAdapter<T> {

    private ImageListener imageListener;
    private OnClickListener onClickListener;

    public BasicAlbumProgressFlipperAdapter(Activity activity, OnClickListener onClickListener, ImageListener imageListener) {
        super(activity);
        this.onClickListener = onClickListener;
        this.imageListener = imageListener;
    }

    /**
     * Seeds the list directly, and unlike notifyAdapter it sends no notifyDataSetChanged.
     */
    public BasicAlbumProgressFlipperAdapter(Activity activity, List<T> list, OnClickListener onClickListener, ImageListener imageListener) {
        super(activity);
        this.onClickListener = onClickListener;
        this.imageListener = imageListener;
        this.data = list;
    }

    @Override
    protected View createFlipperItemView(ViewGroup container, int position) {
        View album = inflate.inflate(R.layout.albums_item, null);
        // The position tag lets the shared click listener tell which page was tapped.
        album.setTag(position);
        album.setOnClickListener(onClickListener);

        ImageView imgPager = (ImageView) album.findViewById(R.id.album);
        imgPager.setScaleType(ImageView.ScaleType.FIT_CENTER);
        TextView progress = (TextView) album.findViewById(R.id.progress);
        progress.setText("正在加载……");

        Drawable image = imagePool.getDrawable(getItemUrl(position), imgPager, imageListener);
        imgPager.setImageDrawable(image);
        // The page must be added here, since destroyItem later removes it from the same container.
        container.addView(album);
        return album;
    }

    protected abstract String getItemUrl(int position);
}
