/*
 * A FrameLayout that shows adverts as pages of a CustomViewPager. Each page is an ImageView filled
 * through the supplied AdImageDownloader, and an optional close button sits over the right edge.
 * Callers construct it, optionally call setLoop, setChangeStyle and the listener setters, then
 * pass data to success, which builds the adapter, adds the pager and close button, and starts the
 * auto-advance timer. Each Handler message moves the shared position field one page forward;
 * onPageSelected reschedules the next message, shows or hides the close button, and in the default
 * style sets position back at the last page. After destroySelf sets alive to false, the public
 * queries return 0 or null.
 */
package com.meituan.adview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.adview.bean.Advert;
import com.meituan.adview.bean.AdvertConfig;

import java.util.Iterator;
import java.util.List;

/**
 * 广告页，内置ViewPager控制广告的切换
 * <p/>
 * 支持自定义图片下载工具
 * 
 */
public class AdView extends FrameLayout implements ViewPager.OnPageChangeListener {
    
    /**
     * The message code for the auto-advance tick, used both to schedule it and to cancel pending
     * ticks.
     */
    private static final int HANDLE_LOOP = 0x0002;
    
    /**
     * 默认轮播时间
     */
    private static final int DEFAULT_LOOP_INTERVAL = 8;
    
    /**
     * 默认切换风格，到最后一页后回到第一页
     */
    public static final int DEFAULT_CHANGE_STYLE = 0;
    
    /**
     * 单向循环，页数无限向后延伸
     */
    public static final int UNIDIRECTIONAL_STYLE = 1;
    
    /**
     * 广告图片是否循环
     */
    private boolean ifLoop;
    
    /**
     * 是否自动循环
     */
    private boolean autoLoop;
    
    /**
     * 轮播时间
     */
    private long loopTime;
    
    /**
     * Index of the last page moved to. The handler pre-increments it, and onPageSelected sets it
     * to -1 at the last page in the default style, so the next increment lands on 0.
     */
    int position;
    
    /**
     * 切换的效果
     */
    private int changeStyle;
    
    private View.OnClickListener onItemClickListener;
    private View.OnClickListener onCloseClickListener;
    ViewPager viewPager;
    private Drawable closeDrawable;
    private ImageView closeImageView;
    private AdImageDownloader adImageDownloader;
    public  boolean alive = true;
    /**
     * Each HANDLE_LOOP message scrolls smoothly to ++position. The onPageSelected that follows
     * schedules the next message, which keeps the loop running.
     */
    private Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case HANDLE_LOOP:
                viewPager.setCurrentItem(++position, true);
                break;
            }
        }
    };
    
    public AdView(Context context, ViewGroup.LayoutParams layoutParams,
            AbsListView refreshView, Drawable closeDrawable,
            AdImageDownloader adImageDownloader) {
        super(context);
        // The layout params are applied to the pager, not to this frame. The pager is added to the
        // view only in success.
        if (refreshView != null) {
            this.viewPager = new CustomViewPager(context, refreshView);
        } else {
            this.viewPager = new CustomViewPager(context);
        }
        this.viewPager.setLayoutParams(layoutParams);
        // Page changes are routed here, where they drive looping, close-button visibility and the
        // position field.
        this.viewPager.setOnPageChangeListener(this);
        this.closeDrawable = closeDrawable;
        this.adImageDownloader = adImageDownloader;
    }
    
    public AdView(Context context, ViewGroup.LayoutParams layoutParams,
            Drawable closeDrawable, AdImageDownloader adImageDownloader) {
        this(context, layoutParams, null, closeDrawable, adImageDownloader);
    }
    
    /**
     * 设置是否可以自动轮播，轮播时间为-1表示默认时间
     * 
     * @param isLoop
     */
    public void setLoop(boolean isLoop, long interval_time) {
        // Only stores the values; they take effect at the next success call. interval_time is in
        // milliseconds because it goes straight to sendEmptyMessageDelayed. A value of -1 is
        // replaced in success by the config interval or 8 seconds.
        this.autoLoop = isLoop;
        this.loopTime = interval_time;
    }
    
    
    /**
     * Holds the very list passed to success, so removeItem and closeAllAdvert also change the
     * caller's list.
     */
    private class AdviewPagerAdapter extends PagerAdapter {
        private List<Advert> adverts;
        
        public AdviewPagerAdapter(List<Advert> adverts) {
            this.adverts = adverts;
        }
        
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged. This is
            // needed after removals, because pages do not track shifting list indices.
            return PagerAdapter.POSITION_NONE;
        }
        
        public void removeItem(int position) {
            // Wraps a page index onto the list; for example, with 5 adverts, page 7 removes index
            // 2.
            if (position >= adverts.size()) {
                position = position % adverts.size();
            }
            adverts.remove(position);
            notifyDataSetChanged();
        }
        
        /**
         * 获取当前广告id
         * 
         * @return
         */
        public Long getAdvertId(int position) {
            Long advertId = 0L;
            // Checked against getCount, which may be Integer.MAX_VALUE, then wrapped; for example,
            // 3 adverts in the unidirectional style map page 10 to index 1. Out-of-range pages
            // give 0L.
            if (position >= 0 && position < getCount()) {
                if (position >= adverts.size()) {
                    position = position % adverts.size();
                }
                advertId = adverts.get(position).getId();
            }
            return advertId;
        }
        
        public Advert getAdvert(int position) {
            Advert advert = null;
            if (position >= 0 && position < getCount()) {
                if (position >= adverts.size()) {
                    position = position % adverts.size();
                }
                advert = adverts.get(position);
            }
            return advert;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        
        @Override
        public int getCount() {
            // With 0 or 1 advert, the real size is returned whatever the style. The default style
            // returns the size, the unidirectional style returns Integer.MAX_VALUE, and any other
            // style value gives 0 pages.
            int count = adverts.size();
            // 只有一张图时不循环
            if (count != 1 && count != 0) {
                switch (changeStyle) {
                case DEFAULT_CHANGE_STYLE:
                    break;
                case UNIDIRECTIONAL_STYLE:
                    count = Integer.MAX_VALUE;
                    break;
                default:
                    count = 0;
                    break;
                }
            }
            return count;
        }
        
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            Advert temp = null;
            int size = adverts.size();
            // A single advert is always index 0; otherwise the page index wraps modulo the size.
            if (size == 1) {
                temp = adverts.get(0);
            } else {
                temp = adverts.get(position % size);
            }
            
            // 图片
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The advert is stored as the tag, so the one shared click listener can read which
            // advert was tapped from the clicked view.
            if (onItemClickListener != null) {
                imageView.setTag(temp);
                imageView.setOnClickListener(onItemClickListener);
            }
            adImageDownloader.downloadAndAttach(imageView, temp.getImgUrl());
            container.addView(imageView);
            // Sets the close button for the first advert when page 0 is built.
            if (position == 0 && closeImageView != null) {
                closeImageView
                        .setVisibility(adverts.get(0).getClosable() == 1 ? View.VISIBLE
                                : View.GONE);
            }
            
            return imageView;
        }
    }
    
    /**
     * 设置切换效果
     * 
     * @param changeStyle
     */
    public void setChangeStyle(int changeStyle) {
        this.changeStyle = changeStyle;
    }
    
    /**
     * 设置对广告的点击
     * 
     * @param onItemClickListener
     */
    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    
    /**
     * 设置对广告关闭的点击
     * 
     * @param onCloseClickListener
     */
    public void setOnCloseClickListener(
            View.OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }
    
    /**
     * 当前显示的广告条数
     * 
     * @return
     */
    public int getCurrentAdvertCount() {
        // This is the adapter's page count, so in the unidirectional style it reports
        // Integer.MAX_VALUE, not the number of adverts.
        return alive && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }
    
    /**
     * 获取当前广告id
     * 
     * @return
     */
    public Long getCurrentAdvertId() {
        if(alive){
        // The current page index is wrapped to a real advert by the adapter. Returns 0L with no
        // adapter or after destroySelf.
        return viewPager.getAdapter() == null ? 0L : ((AdviewPagerAdapter) viewPager
                .getAdapter()).getAdvertId(viewPager.getCurrentItem());
        }else{
            return 0L;
        }
    }
    
    /**
     * 关闭当前广告
     */
    public void closeCurrentAdvert() {
        if(alive){
        // Removes the advert under the current page, wrapping the index first in the
        // unidirectional style.
        if (viewPager.getAdapter() != null
                && viewPager.getAdapter().getCount() != 0) {
            ((AdviewPagerAdapter) viewPager.getAdapter()).removeItem(viewPager
                    .getCurrentItem());
        }
        }
    }
    
    /**
     * 关闭所有的可关闭广告
     */
    public void closeAllAdvert() {
        if(alive){
        if (viewPager.getAdapter() != null
                && viewPager.getAdapter().getCount() != 0) {
            // Works on the adapter's list directly, removing every advert whose getClosable() is
            // 1. A single notify then rebuilds the pages; if all were closable, the count drops to
            // 0.
            Iterator<Advert> iter = ((AdviewPagerAdapter) viewPager
                    .getAdapter()).adverts.iterator();
            while (iter.hasNext()) {
                if (iter.next().getClosable() == 1) {
                    iter.remove();
                }
            }
            viewPager.getAdapter().notifyDataSetChanged();
        }
        }
    }
    
    /**
     * 获取position广告
     * 
     * @return
     */
    public Advert getAdvert(int position) {
        if(alive){
        // position is a page index that the adapter wraps; out-of-range values give null.
        return viewPager.getAdapter() == null ? null : ((AdviewPagerAdapter) viewPager
                .getAdapter()).getAdvert(position);
        }else{
            return null;
        }
    }
    
    /**
     * 设置广告
     * 
     * @param result
     */
    public void success(List<Advert> result) {
        // Null or empty results leave the previous content in place. viewPager is null after
        // destroySelf, so a late call does nothing.
        if (result == null || result.isEmpty() || viewPager == null) {
            return;
        }
        
        // Drops the old pager and close button before they are added again below.
        removeAllViews();
        
        // 是否需要循环
        ifLoop = result.size() > 1 && autoLoop ? true : false;
        
        // 轮询时间
        AdvertConfig config = AdvertCached.getInstance(getContext())
                .getConfig();
        // A config interval of 5 gives 5000 ms; a missing config or a value of 0 or less gives
        // 8000. Because loopTime is overwritten, only the first success call reads the config.
        if (loopTime == -1) {
            // -1表示按默认时间
            loopTime = (config == null || config.getLoopInterval() <= 0) ? (DEFAULT_LOOP_INTERVAL * 1000)
                    : (config.getLoopInterval() * 1000);
        }
        
        viewPager.setAdapter(new AdviewPagerAdapter(result));
        
        addView(viewPager);
        
        // 设置了关闭图标时添加关闭按钮
        if (closeDrawable != null) {
            // The closable ids become the button's tag, so the close listener can read them from
            // the clicked view. The listener must be set before this call.
            List<Long> advertIds = AdUtils.getClosableAdvertIds(result);
            
            closeImageView = new ImageView(getContext());
            closeImageView.setTag(advertIds);
            closeImageView.setBackgroundDrawable(closeDrawable);
            closeImageView.setOnClickListener(onCloseClickListener);
            // Padding and margin are in raw pixels.
            closeImageView.setPadding(10, 10, 10, 10);
            LayoutParams closeViewLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            closeViewLayoutParams.setMargins(0, 0, 15, 0);
            addView(closeImageView, closeViewLayoutParams);
        }
        // Restarts at the first page so the handler counts forward from 0.
        position = 0;
        viewPager.setCurrentItem(position);
        
        if (ifLoop) {
            // Cancels any tick left from an earlier success call, so only one timer runs.
            handler.removeMessages(HANDLE_LOOP);
            handler.sendEmptyMessageDelayed(HANDLE_LOOP, loopTime);
        }
    }
    
    public void onPageScrollStateChanged(int arg0) {
        
    }
    
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }
    
    /**
     * The parameter hides the field of the same name, so the field is reached through
     * this.position.
     */
    public void onPageSelected(final int position) {
        if (ifLoop) {
            // Any page change, by hand or by the timer, restarts the full interval.
            handler.removeMessages(HANDLE_LOOP);
            handler.sendEmptyMessageDelayed(HANDLE_LOOP, loopTime);
        }
        
        if (closeImageView != null) {
            // getAdvert returns null after destroySelf, which hides the button.
            if (getAdvert(position) != null
                    && getAdvert(position).getClosable() == 1) {
                closeImageView.setVisibility(View.VISIBLE);
            } else {
                closeImageView.setVisibility(View.GONE);
            }
        }
        
        switch (changeStyle) {
        case DEFAULT_CHANGE_STYLE:
            // At the last page, position becomes -1, so the next tick increments it to 0 and jumps
            // back; with 3 adverts, selecting page 2 leads to page 0 on the next tick.
            if (position >= viewPager.getAdapter().getCount() - 1) {
                this.position = -1;
            } else {
                this.position = position;
            }
            
            break;
        
        // Other styles just track the selected page; in the unidirectional style each tick moves
        // to position + 1 with no end.
        default:
            this.position = position;
            break;
        }
    }
    
    
    /**
     * The pending tick is removed before the handler is dropped, so no tick later acts on a null
     * pager. After this, success returns early and the public queries return 0 or null.
     */
    public void destroySelf() {
        if (handler != null) {
            handler.removeMessages(HANDLE_LOOP);
            handler =null;
        }
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager =null;
        }
       adImageDownloader = null;
       onItemClickListener = null;
       onCloseClickListener = null;
       alive = false;
    }
    
}
