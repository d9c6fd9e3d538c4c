/*
 * Base pager adapter over a replaceable list: each page object is the view itself, which the
 * subclass builds and adds to the container, and destroyItem takes it back out. The image pool and
 * inflater are made once per adapter for subclasses.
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

public abstract class ListPagerAdapter<T> extends PagerAdapter {
    protected LayoutInflater inflate;
    protected List<T> data;
    protected ImagePool imagePool;

    public ListPagerAdapter(Activity activity) {
        inflate = LayoutInflater.from(activity);
        imagePool = RoboGuice.getInjector(activity).getInstance(ImagePool.class);
    }

    protected abstract View createFlipperItemView(ViewGroup viewGroup, int i);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so the pager shows nothing before data arrives.
        return !CollectionUtils.isEmpty(this.data) ? this.data.size() : 0;
    }

    public T getItem(int position) {
        // No range or null check here; position must lie within the current list.
        return this.data.get(position);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        return createFlipperItemView(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void notifyAdapter(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
