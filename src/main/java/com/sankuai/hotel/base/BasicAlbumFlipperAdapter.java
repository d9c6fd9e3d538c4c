/*
 * Generic ViewPager adapter that holds a list of items and turns each position into a page view
 * supplied by a subclass. notifyAdapter swaps in a new list and asks the pager to redraw, and
 * getCount reports zero when the list is null or empty. isViewFromObject compares by identity and
 * destroyItem removes the object as a View, so createFlipperItemView must add the page view to the
 * container and return that same view.
 */
package com.sankuai.hotel.base;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.meituan.model.CollectionUtils;

import java.util.List;

import roboguice.RoboGuice;

public abstract class BasicAlbumFlipperAdapter<T> extends PagerAdapter {
    protected LayoutInflater inflate;
    protected ImagePool imagePool;
    protected List<T> data;

    public BasicAlbumFlipperAdapter(Activity activity) {
        inflate = LayoutInflater.from(activity);
        imagePool = RoboGuice.getInjector(activity).getInstance(ImagePool.class);
    }

    public void notifyAdapter(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public int getCount() {
        return !CollectionUtils.isEmpty(data) ? data.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        return createFlipperItemView(container, position);
    }

    protected abstract View createFlipperItemView(ViewGroup container, int position);

}
