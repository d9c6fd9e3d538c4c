/*
 * Serves images by URL from a memory LRU cache, and otherwise starts an asynchronous load while
 * handing back a placeholder at once. getDrawable checks memory, asks FileCache whether a disk
 * copy exists, and queues the URL on the file or network executor; a file failure is requeued on
 * the network executor. When a load ends, the executor calls taskSuccess or taskFail, which cache
 * the bitmap, fill every ImageView still waiting for that URL, inform listeners and drop those
 * waits. mViewToUrlMap keeps only each view's latest request, so a view reused for another URL is
 * not filled with the old image.
 */
package com.sankuai.common.imagepool;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sankuai.common.net.Cache;
import com.sankuai.common.net.impl.FileCache;
import com.sankuai.common.net.interceptor.ProgressInterceptor;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.http.client.HttpClient;

import roboguice.util.Ln;

/**
 * 管理图片异步加载数据
 */
@Singleton
public class ImagePool {
    /**
     * 图片异步加载完成后回调
     */
    public interface ImageListener {
        void onSuccess(String url, Drawable result);

        void onException(Exception ex);
    }

    /**
     * 当图片没有默认值时返回的默认值(空)
     */
    public static abstract class EmptyDrawable extends ColorDrawable {
        /**
         * Private constructor with a transparent colour: only classes nested in ImagePool can
         * extend it, so callers can recognise a placeholder by its type.
         */
        private EmptyDrawable() {
            super(0x00000000);
        }
    }

    /**
     * 当图片在本地文件中有缓存时返回的空白
     */
    public static final class FileCacheDrawable extends EmptyDrawable {
        private static FileCacheDrawable instance = new FileCacheDrawable();

        public static FileCacheDrawable getInstance() {
            return instance;
        }
    }

    /**
     * 当图片在本地文件中没有缓存时返回的空白
     */
    public static final class NoCacheDrawable extends EmptyDrawable {
        private static NoCacheDrawable instance = new NoCacheDrawable();

        public static NoCacheDrawable getInstance() {
            return instance;
        }
    }

    /**
     * Size segment that getQualityUrl replaces. Example: ".../w.h/pic.jpg" with "/200.120/" gives
     * ".../200.120/pic.jpg"; every occurrence is replaced.
     */
    private static final String DEFAULT_SIZE = "/w.h/";

    /**
     * Weak keys let a discarded ImageView be collected without an explicit delTask. A view holds
     * at most one pending ImageTask, the latest one.
     */
    private final WeakHashMap<ImageView, ImageTask> mViewToUrlMap = new WeakHashMap<ImageView, ImageTask>();

    private final ImageExecutor mFileExecutor;

    private final ImageExecutor mNetExecutor;

    /**
     * Bounded by total bytes, as counted by sizeOf below, not by entry count.
     */
    private final LruCache<String, Bitmap> mMenCache;

    private final Cache mFileCacheChecker;

    public static String getQualityUrl(String url, String widthHeight) {
        return url.replace(DEFAULT_SIZE, widthHeight);
    }

    @Inject
    private ImagePool(Context context, HttpClient httpClient) {
        mFileExecutor = new FileImageExecutor(this, context);
        mNetExecutor = new NetImageExecutor(this, context, httpClient);

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The budget is an eighth of the per-app memory class in megabytes, converted to bytes: a
        // 64 MB class gives 8 * 1024 * 1024 = 8388608 bytes.
        int menClass = am.getMemoryClass() / 8;
        int menCacheSize = menClass * 1024 * 1024;
        Ln.d("MenCacheSize " + menCacheSize);
        mMenCache = new LruCache<String, Bitmap>(menCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Row bytes times height is the pixel memory; a 100x100 ARGB_8888 bitmap counts
                // 400 * 100 = 40000 bytes.
                int size = value.getRowBytes() * value.getHeight();
                Ln.d("Bitmap size " + size);
                return size;
            }
        };
        mFileCacheChecker = new FileCache(context);
    }

    /**
     * Only forgets the view's pending request; it neither sets nor returns a drawable.
     */
    public void getDefaultDrawable(ImageView view) {
        mViewToUrlMap.remove(view);
    }

    public Drawable getDrawable(String url) {
        return getDrawable(url, null, null, null);
    }

    public Drawable getDrawable(String url, ImageView view) {
        return getDrawable(url, view, null, null);
    }

    public Drawable getDrawable(String url, ImageView view, ImageListener listener) {
        return getDrawable(url, view, listener, null);
    }

    /**
     * 获取图片，内存中没有时从本地缓存或网络异步加载
     * 
     * @param url 图片URL
     * @param view 异步返回后，填充对应的View
     * @param listener 异步返回后，回调使用方
     * @param progressListener 加载进度回调
     * @return 内存中缓存的图片，没有时返回空白占位图
     */
    public Drawable getDrawable(String url, ImageView view, ImageListener listener, ProgressInterceptor.ProgressListener progressListener) {
        // A memory hit returns at once and cancels any pending request for the view, so a slower
        // load cannot overwrite this image later.
        Bitmap bitmap = mMenCache.get(url);
        Drawable result;
        if (bitmap == null) {
            // Disk presence chooses both the executor and the placeholder type, so callers can
            // tell 'coming from disk' apart from 'coming from network'.
            boolean hasCache = mFileCacheChecker.setKey(url).hasCache();
            addTask(url, view, listener, progressListener, hasCache);
            result = hasCache ? FileCacheDrawable.getInstance() : NoCacheDrawable.getInstance();
        } else {
            delTask(view);
            result = new BitmapDrawable(bitmap);
        }
        return result;
    }

    /**
     * True when the image is in memory or on disk; no load is started.
     */
    public boolean isImageCached(String url) {
        return mMenCache.get(url) != null
                || mFileCacheChecker.setKey(url).hasCache();
    }

    public void delTask(ImageView view) {
        mViewToUrlMap.remove(view);
    }

    /**
     * Each call queues a load even when the same URL is already pending. Without a view only the
     * load runs, and the listener is never called, because listeners are reached only through view
     * entries.
     */
    private void addTask(String url, ImageView view, ImageListener listener, ProgressInterceptor.ProgressListener progressListener, boolean hasCache) {
        UrlWithOrder urlWithOrder = new UrlWithOrder(url, progressListener);
        if (view != null) {
            mViewToUrlMap.put(view, new ImageTask(url, listener));
        }
        if (hasCache) {
            mFileExecutor.addTask(urlWithOrder);// 添加本地任务
        } else {
            mNetExecutor.addTask(urlWithOrder);// 添加网络任务
        }

    }

    /**
     * The bitmap is cached before views are filled, so a getDrawable made from a listener already
     * hits memory. A null bitmap fills nothing but still clears every wait for that URL.
     */
    void taskSuccess(ImageExecutor executor, UrlWithOrder taskurl, Bitmap bitmap) {
        if (bitmap != null) {
            mMenCache.put(taskurl.getUrl(), bitmap);
            for (Map.Entry<ImageView, ImageTask> entry : mViewToUrlMap.entrySet()) {
                if (entry.getValue().getUrl().equals(taskurl.getUrl())) {
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    entry.getKey().setImageDrawable(drawable);
                    ImageListener listener = entry.getValue().getListener();
                    if (listener != null) {
                        listener.onSuccess(taskurl.getUrl(), drawable);
                    }
                }
            }
        }
        // Removal is a second pass with an explicit iterator, because removing inside the for-each
        // above would throw ConcurrentModificationException.
        Iterator<Map.Entry<ImageView, ImageTask>> iterator = mViewToUrlMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<ImageView, ImageTask> entry=iterator.next();
            if (entry.getValue().getUrl().equals(taskurl.getUrl())) {
                iterator.remove();
            }      
        }
    }

    void taskFail(ImageExecutor executor, UrlWithOrder taskurl, Exception exception) {
        // A file failure keeps the views' waits in place so the network result can still fill
        // them; only network failures reach listeners and clear waits.
        if (executor.equals(mFileExecutor)) {
            mNetExecutor.addTask(taskurl);// 本地任务失败，添加到网络任务中
        } else {
            for (Map.Entry<ImageView, ImageTask> entry : mViewToUrlMap.entrySet()) {
                if (entry.getValue().getUrl().equals(taskurl.getUrl())) {
                    ImageListener listener = entry.getValue().getListener();
                    if (listener != null) {
                        listener.onException(exception);
                    }
                }
            }
            Iterator<Map.Entry<ImageView, ImageTask>> iterator = mViewToUrlMap.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<ImageView, ImageTask> entry=iterator.next();
                if (entry.getValue().getUrl().equals(taskurl.getUrl())) {
                    iterator.remove();
                }      
            }
        }
    }
}
