/*
 * Builds pager pages that each show one album image: the subclass maps a position to an image URL,
 * and each inflated page gets the shared click listener, a loading label and the image from the
 * pool.
 */
package com.sankuai.hotel.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;

import java.util.List;

public abstract class AlbumPagerAdapter<T> extends ListPagerAdapter<T> {
    private View.OnClickListener onClickListener;
    private ImagePool.ImageListener imageListener;

    public AlbumPagerAdapter(Activity context, View.OnClickListener onClickListener, ImagePool.ImageListener imageListener) {
        super(context);
        this.onClickListener = onClickListener;
        this.imageListener = imageListener;
    }

    /**
     * Unlike the first constructor, this one sets the list up front; the first leaves data null,
     * so the page count is zero until notifyAdapter supplies a list.
     */
    public AlbumPagerAdapter(Activity activity, List<T> data, View.OnClickListener onClickListener, ImagePool.ImageListener imageListener) {
        super(activity);
        this.onClickListener = onClickListener;
        this.imageListener = imageListener;
        this.data = data;
    }

    @Override
    protected View createFlipperItemView(ViewGroup container, int position) {
        View view = inflate.inflate(R.layout.albums_item, null);
        // The boxed position lets the shared click listener tell which page was tapped.
        view.setTag(Integer.valueOf(position));
        view.setOnClickListener(this.onClickListener);
        ImageView imageView = (ImageView) view.findViewById(R.id.album);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ((TextView) view.findViewById(R.id.progress)).setText("正在加载……");
        // The image listener given to the constructor goes to the pool together with the target
        // view.
        imageView.setImageDrawable(imagePool.getDrawable(getItemUrl(position), imageView, this.imageListener));
        container.addView(view);
        return view;
    }

    protected abstract String getItemUrl(int i);
}
