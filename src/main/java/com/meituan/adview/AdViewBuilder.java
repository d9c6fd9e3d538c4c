/*
 * Collects the settings for one advert banner through chained setters, then builds it. build
 * creates the AdView, attaches click and close listeners that keep a reference to this builder,
 * and starts a configuration load whose callback continues into the advert list load. The
 * callbacks and listeners read package-visible fields such as mode, area, cityId and useCloseTime
 * when they run, not at build time. dismiss tears the view down and is the shared path for load
 * failures and for an empty banner after a close.
 */
package com.meituan.adview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import org.apache.http.client.HttpClient;

import unnamed.ConfigLoadTask;

public final class AdViewBuilder {
    Context context;// 需要用到的上下文
    HttpClient httpClient;// 网络访问工具
    String area = "all";
    String category;
    String cityId;// 目标城市ID
    String channel = "all";
    String uuid = "";
    String deviceId = "";
    String userId = "";
    String platform = "android";// 当前移动设备操作系统,默认为android
    String adPlace;
    int page;

    boolean useCloseTime;// 关闭记录是否按日期区分
    private View.OnClickListener itemClickListener;// 广告项目点击监听器
    private AbsListView listView;// 广告包含的列表视图
    private Drawable background;// 广告的背景图片
    private boolean loop = true;// 是否循环播放广告图片
    private long loopInterval = -1;// 自动滚动的时间间隔
    private int changeStyle = 0;// 用于设置广告滚动样式
    /**
     * The mode decides what a close click records. CloseClickListener handles the values 1, 2 and
     * 3, and 3 also turns on the close-time filter in AdConfigCallback.
     */
    int mode = 1;// 可以设置广告三种模式
    private ImageLoader repository;
    private ViewGroup.LayoutParams layoutParams;// 广告布局参数
    private int listPosition = -1;

    OnCloseListener closeListener;// 广告关闭监听器

    public AdViewBuilder(Context context, HttpClient httpClient, ImageLoader repository, String adPlace) {
        this.context = context;
        this.httpClient = httpClient;
        this.repository = repository;
        this.adPlace = adPlace;

        // The default banner height is 50 density-independent pixels. At density 2.0 this is
        // floor(100.0) = 100 px, and at 1.5 it is 75 px.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float scale = metrics.density;
        this.layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                (int) Math.floor(50 * scale));
    }

    public final AdView build() {
        // layoutParams, listView, background and repository are handed over when the view is
        // created. Changing them on the builder afterwards does not reach this view, except
        // listView, which dismiss reads again.
        final AdView view = new AdView(context, layoutParams, listView, background, repository);
        view.setLoop(loop, loopInterval);
        view.setChangeStyle(changeStyle);

        if (itemClickListener != null) {
            view.setOnItemClickListener(itemClickListener);
        } else {
            view.setOnItemClickListener(new ItemClickListener(this));
        }

        view.setOnCloseClickListener(new CloseClickListener(this, view));

        // The load starts only after both listeners are attached, so the view is fully wired
        // before the callback chain can reach it.
        new ConfigLoadTask(context, httpClient, adPlace, listPosition, new AdConfigCallback(this, view)).execute();

        return view;
    }
    
    public final AdViewBuilder setChangeStyle(int changeStyle) {
        this.changeStyle = changeStyle;
        return this;
    }

    public final AdViewBuilder setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public final AdViewBuilder setListView(AbsListView listView) {
        this.listView = listView;
        return this;
    }

    public final AdViewBuilder setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    public final AdViewBuilder setCityId(String cityId) {
        this.cityId = cityId;
        return this;
    }

    /**
     * A null view is ignored. The header is removed only when the list is a ListView. Any
     * exception from removal or destroy is printed and swallowed, so callers carry on.
     */
    public final void dismiss(final AdView adView) {
        if (adView != null) {
            try {
                if (listView != null && listView instanceof ListView) {
                    ((ListView) listView).removeHeaderView(adView);
                }
                adView.setVisibility(View.GONE);
                adView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final AdViewBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public final AdViewBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    public final AdViewBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public final AdViewBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public final AdViewBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public final AdViewBuilder setArea(String area) {
        this.area = area;
        return this;
    }
}
