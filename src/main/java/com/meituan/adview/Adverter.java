/*
 * Collects request parameters and display options through chained setters; build() then creates an
 * AdView, wires its item-click and close handlers and starts loading. Loading runs in two stages:
 * a ConfigLoader fetches the advert configuration, and only a non-null config starts an
 * AdListLoader for the advert list, which is optionally filtered and handed to the view. Setters
 * that shape the view (layout, loop, style, close drawable, click listeners) must be called before
 * build(); a later setCityChanged() reloads into an existing live view. Close clicks record state
 * in AdvertCached according to closeMode, and destroy() tears the view down when nothing is left
 * to show or a loader gives up.
 */
package com.meituan.adview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ListView;

import com.meituan.adview.bean.Advert;
import com.meituan.adview.bean.AdvertConfig;
import com.meituan.adview.loader.AdListLoader;
import com.meituan.adview.loader.AdvertLoadListener;
import com.meituan.adview.loader.ConfigLoader;

import java.util.Iterator;
import java.util.List;

import org.apache.http.client.HttpClient;

public class Adverter {

    /** 默认类型，关闭时记录关闭ID(列表)，并关闭所有广告 */
    public static final int CLOSE_MODE_DEFAULT = 1;
    /** 关闭时记录当前广告ID，并关闭当前广告 */
    public static final int CLOSE_MODE_ONE = 2;
    /** 把配置里的播放间隔当作关闭间隔来使用 */
    public static final int CLOSE_MODE_ALL = 3;

    private Context context;

    private HttpClient httpClient;
    private AdImageDownloader adImageDownloader;

    private LayoutParams layoutParams;
    /**
     * Passed to each built AdView, and used by destroy() to remove the view as a header when it is
     * a ListView.
     */
    private AbsListView absListView;
    private OnClickListener onClickListener;
    private OnAdvertCloseListener onAdvertCloseListener;
    private Drawable closeDrawable;

    /**
     * Base address handed to both loaders for the config and advert list requests.
     */
    private String baseUrl;
    /** 城市ID */
    private String city;
    /** 展示页面（可选） */
    private String category = "all";
    /** 客户端版本（可选） */
    private String version = "all";
    /** 应用名称（可选） */
    private String appName;
    /** 设备标识（可选） */
    private String uuid = "";
    /** 设备类型（可选） */
    private String client = "android";
    /** 设备ID（可选） */
    private String deviceId = "";
    /** 用户ID（可选） */
    private String userId = "";
    /** 用户类型 （可选，1：新客，0：老客） */
    private int isNewCustomer;

    /** 是否支持自动轮播(默认true) */
    private boolean autoLoop = true;
    /** 轮播间隔(默认-1) */
    private long loopTime = -1;
    /** 自定义切换页卡的效果(默认0) */
    private int changeStyle = 0;
    /** adview的关闭模式(默认全部关闭) */
    private int closeMode = CLOSE_MODE_DEFAULT;
    /** 广告轮播时间间隔(可选，单位：小时), 默认-1 */
    private int playInterval = -1;
    /** 加载广告是否是每天都要拉数据 */
    private boolean dailyRefresh;

    /**
     * 初始化Adverter,提供基础数据
     * @param context
     * @param httpClient
     * @param adImageDownloader
     * @param baseUrl
     */
    public Adverter(Context context, HttpClient httpClient, AdImageDownloader adImageDownloader, String baseUrl) {
        this.context = context;
        this.httpClient = httpClient;
        this.adImageDownloader = adImageDownloader;
        this.baseUrl = baseUrl;
        float density = context.getResources().getDisplayMetrics().density;
        // Default height is 50 density-independent pixels rounded down, e.g. density 1.5 gives
        // floor(75.0) = 75 px and density 2.0 gives 100 px; setLayoutParams() replaces it.
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) Math.floor(50f * density));
    }

    /**
     * 设置城市ID
     * @param cityId
     */
    public Adverter setCity(String cityId) {
        this.city = cityId;
        return this;
    }

    public Adverter setVersion(String version) {
        this.version = version;
        return this;
    }

    public Adverter setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public Adverter isNewCustomer(boolean isNewCustomer) {
        // Kept as 1 or 0 because it is sent as text among the list request parameters.
        this.isNewCustomer = isNewCustomer ? 1 : 0;
        return this;
    }

    public Adverter setClient(String client) {
        this.client = client;
        return this;
    }

    public Adverter setLayoutParams(LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        return this;
    }

    public Adverter setAdviewOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public Adverter setCloseOnClickListener(OnAdvertCloseListener onAdvertCloseListener) {
        this.onAdvertCloseListener = onAdvertCloseListener;
        return this;
    }

    public void setCityChanged(String cityId, AdView adView) {
        // A dead or null view is ignored entirely, so the city field is not updated either.
        if(adView != null && adView.alive) {
            this.city = cityId;
            loadAdvert(adView);
        }
    }

    /**
     * 加载广告是否是每天都要拉数据
     * @param dailyRefresh
     * @return
     */
    public Adverter isDailyRefresh(boolean dailyRefresh) {
        this.dailyRefresh = dailyRefresh;
        return this;
    }

    /**
     * 广告轮播时间间隔(可选，单位：小时)，负值被忽略
     * @param playInterval
     * @return
     */
    public Adverter setPlayInterval(int playInterval) {
        // Negative values keep the previous value, which starts at -1; the value is only passed on
        // to ConfigLoader.
        if(playInterval >= 0) {
            this.playInterval = playInterval;
        }
        return this;
    }

    public Adverter setUUID(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public Adverter setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public Adverter setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Adverter setCategory(String category) {
        this.category = category;
        return this;
    }

    public Adverter setAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
        return this;
    }

    public Adverter setLoopTime(long loopTime) {
        this.loopTime = loopTime;
        return this;
    }

    public Adverter setPageChangeStyle(int changeStyle) {
        this.changeStyle = changeStyle;
        return this;
    }

    public Adverter setAbsListView(AbsListView absListView) {
        this.absListView = absListView;
        return this;
    }

    public Adverter setCloseDrawable(Drawable drawable) {
        this.closeDrawable = drawable;
        return this;
    }

    public Adverter setCloseMode(int closeMode) {
        // Values other than the three CLOSE_MODE constants match no case in the close handler, so
        // a close click then records and closes nothing.
        this.closeMode = closeMode;
        return this;
    }

    /**
     * 配置完参数后，再调用build生成一个adview
     * @return
     */
    public AdView build() {
        // The view is configured completely before loadAdvert() is called, so its handlers are in
        // place whenever adverts arrive.
        AdView adView = new AdView(context, layoutParams, absListView, closeDrawable, adImageDownloader);
        adView.setLoop(autoLoop, loopTime);
        adView.setChangeStyle(changeStyle);
        setAdviewClickListener(adView);
        setAdviewCloseClickListener(adView);
        loadAdvert(adView);
        return adView;
    }

    private void loadAdvert(final AdView adView) {
        // The advert list is requested only from inside the config success callback, so a failed
        // or null config means no list request at all.
        ConfigLoader configLoader = new ConfigLoader(context, httpClient, baseUrl, playInterval, new AdvertLoadListener<AdvertConfig>() {
            @Override
            public void success(AdvertConfig config) {
                // With a null config nothing further happens: the view is neither filled nor
                // destroyed.
                if(config != null) {
                    // Decided once per config response and captured, so the list callback filters
                    // against that config's play interval.
                    final boolean allAdsShouldBeClosed = isInAllClosedState(config);
                    // Built when the config arrives, so it reads the field values current at that
                    // moment; the order matches DataSet.getAdvertList()'s parameters.
                    String[] params = new String[] {city, category, version, String.valueOf(isNewCustomer), appName, client, uuid, deviceId, userId};
                    AdListLoader adListLoader = new AdListLoader(context, httpClient, baseUrl, category, city, dailyRefresh, new AdvertLoadListener<List<Advert>>() {
                        @Override
                        public void success(List<Advert> list) {
                            // Inside the close window only non-closable adverts remain; otherwise
                            // the list is passed through unchanged.
                            List<Advert> adverts = allAdsShouldBeClosed ? filterClosableAdverts(list) : list;
                            if(adView != null) {
                                adView.success(adverts);
                            }
                        }
                        @Override
                        public void destroy() {
                            // A loader reporting destroy removes and destroys the view, same as an
                            // external destroy() call.
                            Adverter.this.destroy(adView);
                        }
                    });
                    adListLoader.execute(params);
                }
            }
            @Override
            public void destroy() {
                Adverter.this.destroy(adView);
            }
        });
        configLoader.execute();
    }

    private boolean isInAllClosedState(AdvertConfig config) {
        // Only CLOSE_MODE_ALL uses a time window; the other modes always return false here.
        if(closeMode == CLOSE_MODE_ALL) {
            int playInterval = config.getPlayInterval();
            long closeTime = AdvertCached.getInstance(context).getLastCloseTime();
            long currentTime = Clock.currentTimeMillis();
            // Example: a play interval of 2 hours gives 2 * 60 * 60 * 1000 = 7,200,000 ms, so a
            // close 1 hour (3,600,000 ms) ago still counts as closed.
            if(currentTime - closeTime <= playInterval * 60 * 60 * 1000L) {
                return true;
            }
        }
        return false;
    }

    /**
     * 过滤掉可以关闭的广告
     * @param list
     * @return
     */
    private List<Advert> filterClosableAdverts(List<Advert> list) {
        // A null list is returned as null; otherwise adverts whose getClosable() is 1 are removed
        // in place through the iterator, so the list itself is modified.
        if(list != null) {
            Iterator<Advert> iter = list.iterator();
            while(iter.hasNext()) {
                Advert advert = iter.next();
                if (advert.getClosable() == 1) {
                    iter.remove();
                }
            }
        };
        return list;
    }

    /**
     * 设置adview的关闭点击事件（按关闭模式处理）
     * @param adview
     */
    private void setAdviewCloseClickListener(final AdView adview) {
        adview.setOnCloseClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null when the tag is missing or is not a List, and is then passed as null
                // to the close listener.
                List<Long> ids = null;
                try {
                    Object tag = v.getTag();
                    if(tag != null) {
                        // Unchecked cast: only the List type is checked here, not the element
                        // type.
                        ids = (List<Long>) tag;
                        // Today's date is handed to the cache only when dailyRefresh is set;
                        // otherwise null is passed.
                        String today = dailyRefresh ? AdUtils.getTodayDate() : null;
                        switch (closeMode) {
                            case CLOSE_MODE_DEFAULT: {//记录关闭ID(列表)，并关闭所有广告
                                AdvertCached.getInstance(context).setClosedAdvertIds(category, city, today, ids);
                                adview.closeAllAdvert();
                                break;
                            }
                            case CLOSE_MODE_ONE: {//记录当前广告ID，并关闭当前广告
                                AdvertCached.getInstance(context).addClosedAdvertId(category, city, today, adview.getCurrentAdvertId());
                                adview.closeCurrentAdvert();
                                break;
                            }
                            case CLOSE_MODE_ALL: {//把配置里的播放间隔当作关闭间隔来使用
                                AdvertCached.getInstance(context).setLastCloseTime();
                                adview.closeAllAdvert();
                                break;
                            }
                        }
                    }
                    // Checked even when no tag was found, so a view with no adverts left is always
                    // destroyed on a close click.
                    if(adview.getCurrentAdvertCount() == 0) {
                        destroy(adview);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Notified after every close click, whatever the mode or outcome.
                if(onAdvertCloseListener != null) {
                    onAdvertCloseListener.onClosed(ids);
                }
            }
        });
    }

    /**
     * 为adview的图片添加点击事件
     * @param adView
     */
    private void setAdviewClickListener(AdView adView) {
        // A caller-supplied listener fully replaces the default behaviour below.
        if(onClickListener != null) {
            adView.setOnItemClickListener(onClickListener);
        } else {
            adView.setOnItemClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The default handler expects the clicked view's tag to be an Advert and
                    // launches nothing if AdUtils.getIntent() returns null.
                    if(v.getTag() != null) {
                        Advert advert = (Advert) v.getTag();
                        Intent intent = AdUtils.getIntent(context, advert);
                        if(intent != null) {
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * 判断adview是否存活
     * @param adView
     * @return
     */
    public boolean isAdviewAlive(AdView adView) {
        // Reads the view's field directly, so a null adView throws here.
        return adView.alive;
    }

    /**
     * 销毁adview,由于是外部调用，此方法须在你主动调用时执行
     * 1、不需要再显示adview视图（需要重新显示需要再build一个adview）
     * 2、不需要再缓存adview
     */
    public void destroy(AdView adView) {
        try {
            if(adView != null) {
                // Only a ListView gets the header removed; other AbsListView types are left as
                // they are.
                if(absListView != null && absListView instanceof ListView) {
                    ((ListView) absListView).removeHeaderView(adView);
                }
                adView.setVisibility(View.GONE);
                // Hidden first, then told to destroy itself; rebuilding is required to show
                // adverts again.
                adView.destroySelf();
            }
        } catch (Exception e) {
            // Failures during teardown are printed and ignored.
            e.printStackTrace();
        }
    }

    /**
     * Receives the ids from the close button's tag, or null when there were none.
     */
    public interface OnAdvertCloseListener {
        void onClosed(List<Long> closedAdvertIds);
    }

}
