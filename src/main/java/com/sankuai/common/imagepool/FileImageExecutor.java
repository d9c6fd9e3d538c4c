/*
 * Loads bitmaps from the on-disk FileCache on background threads and reports each result to
 * ImagePool on the main thread. addTask puts a UrlWithOrder into a priority queue and starts the
 * workers on first use. Each FileTask loops forever: it takes the next entry, reads the cached
 * stream, decodes it with BitmapConvertor and posts taskSuccess or taskFail through a main-looper
 * Handler. Subclasses can change the worker count and the task type through getThreadNum and
 * createTask.
 */
package com.sankuai.common.imagepool;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.sankuai.common.net.Cache;
import com.sankuai.common.net.impl.BitmapConvertor;
import com.sankuai.common.net.impl.FileCache;
import com.sankuai.common.utils.IOUtils;

import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;

import roboguice.util.Ln;

class FileImageExecutor implements ImageExecutor {
    /**
     * Shared by every instance. With the default FileTask, each started executor keeps
     * getThreadNum threads busy for the life of the process.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(new LowPriorityThreadFactory());

    private final ImagePool mImagePool;

    private final Handler mHandler;

    protected final Context mContext;

    protected final BitmapConvertor mConvertor;

    protected final PriorityBlockingQueue<UrlWithOrder> mQueue = new PriorityBlockingQueue<UrlWithOrder>();

    /**
     * Set by start() and checked only in addTask; start() has no guard of its own, so calling it
     * directly again launches a second set of workers.
     */
    private boolean mStarted;

    public FileImageExecutor(ImagePool pool, Context context) {
        mImagePool = pool;
        mContext = context;
        mConvertor = new BitmapConvertor();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void start() {
        mStarted = true;
        int n = getThreadNum();
        for (int i = 0; i < n; i++) {
            EXECUTOR.execute(createTask());
        }
    }

    /**
     * Posting moves the callback onto the main looper, so ImagePool touches its views and maps
     * from one thread.
     */
    protected void postSuccess(final UrlWithOrder url, final Bitmap bitmap) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    mImagePool.taskSuccess(FileImageExecutor.this, url, bitmap);
                } catch (Exception e) {
                    Ln.d(e); // 调用应用代码抛出的异常只写入日志
                }
            }
        });
    }

    /**
     * url is null when take() itself was interrupted before any entry was taken.
     */
    protected void postException(final UrlWithOrder url, final Exception exception) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    mImagePool.taskFail(FileImageExecutor.this, url, exception);
                } catch (Exception e) {
                    Ln.d(e); // 调用应用代码抛出的异常只写入日志
                }
            }
        });
    }

    protected int getThreadNum() {
        return 1;
    }

    protected Runnable createTask() {
        return new FileTask();
    }

    protected class FileTask implements Runnable {

        @Override
        public void run() {
            while (true) {
                InputStream inputStream = null;
                UrlWithOrder url = null;
                try {
                    url = mQueue.take();
                    // A new FileCache is made per item; its key must be set before get().
                    Cache cache = new FileCache(mContext);// 同步读取本地缓存
                    cache.setKey(url.getUrl());
                    inputStream = cache.get();
                    // A missing cache entry becomes an exception, so ImagePool's failure path
                    // retries the URL over the network.
                    if (inputStream == null) {
                        throw new IllegalStateException("Bitmap is null");
                    }
                    Bitmap bitmap = mConvertor.convert(inputStream);
                    postSuccess(url, bitmap);
                } catch (Exception e) {
                    postException(url, e);
                } finally {
                    // Closes the stream on every path, failure included; the loop then moves on to
                    // the next entry.
                    IOUtils.close(inputStream);
                }
            }
        }
    }

    @Override
    public void addTask(UrlWithOrder url) {
        if (!mStarted) {
            start();
        }
        // Removing first keeps one entry per UrlWithOrder.equals match, so a repeated request is
        // reinserted with its new order instead of being queued twice.
        mQueue.remove(url);// 去除重复的。Priority根据order决定。
        mQueue.offer(url);
    }

    // 此线程为图片服务，优先级比所有的组件低
    private static class LowPriorityThreadFactory implements ThreadFactory {

        /**
         * Wraps the runnable so the background priority is set on the new thread itself, just
         * before its work starts.
         */
        @Override
        public Thread newThread(final Runnable r) {
            return new Thread(new Runnable() {

                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    r.run();
                }
            });
        }
    }
}
