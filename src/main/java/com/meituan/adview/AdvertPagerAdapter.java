/*
 * Supplies one ImageView page per advert to a PagerAdapter host, using the AdView's context and
 * image loader. With changeStyle 1 and two or more adverts, the count is Integer.MAX_VALUE and
 * positions wrap by modulo over the list, which makes the pager endless. With style 0 the count
 * equals the list size. getItemPosition returns POSITION_NONE, so each notifyDataSetChanged
 * rebuilds every page, and removeAdvert depends on that.
 */
package com.meituan.adview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.adview.bean.Advert;

import java.util.List;

final class AdvertPagerAdapter extends PagerAdapter {
    final AdView adView;
   List<Advert> adverts;

    public AdvertPagerAdapter(AdView adView, List<Advert> adverts) {
        this.adView = adView;
        this.adverts = adverts;
    }

    /**
     * Folds a wrapped pager position back into the list. For example, position 7 with 3 adverts
     * removes index 1.
     */
    public final void removeAdvert(int position) {
        position = position >= adverts.size() ? position % adverts.size() : position;
        adverts.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 获取广告ID
     * @param position 位置
     * @return 广告ID
     */
    public final Long getAdvertId(int position) {
        Long targetId = 0L;
        // Bounds are checked against getCount rather than the list size. In the endless style,
        // large positions therefore pass the check and are folded. Out-of-range positions yield 0.
        if (position >= 0 && position < getCount()) {
            position = position >= adverts.size() ? position % adverts.size() : position;
            targetId = adverts.get(position).getId();
        }
        return targetId;
    }

    /**
     * 获取广告
     * @param position 索引
     * @return 广告对象
     */
    public final Advert getAdvert(int position) {
        Advert advert = null;
        if (position >= 0 && position < getCount()) {
            position = position >= adverts.size() ? position % adverts.size() : position;
            advert = adverts.get(position);
        }
        return advert;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        int size = adverts.size();
        // Zero or one advert is returned as is, so a single advert never becomes an endless pager.
        if (size != 1 && size != 0) {
            switch (adView.changeStyle) {
                case 1:
                    size = Integer.MAX_VALUE;
                    break;
                case 0:
                    size = size;
                    break;
                default:
                    size = 0;
            }
        }
        return size;
    }

    @Override
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int size = adverts.size();
        // With 3 adverts, page 5 shows adverts.get(2).
        Advert advert = size == 1 ? adverts.get(0) : adverts.get(position % size);

        ImageView imageView = new ImageView(adView.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The advert is tagged on the view only when a listener exists, because ItemClickListener
        // reads it back from the tag.
        if (adView.itemClickListener != null) {
            imageView.setTag(advert);
            imageView.setOnClickListener(adView.itemClickListener);
        }
        adView.imageLoader.loadImage(imageView, advert.getImgUrl());

        container.addView(imageView);
        // Only the first page sets the close button. It shows the button when the first advert's
        // closable value is 1 and hides it otherwise.
        if (position == 0) {
            adView.closeButton.setVisibility(adverts.get(0).getClosable() == 1 ? View.VISIBLE : View.GONE);
        }

        return imageView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
