/*
 * Downloads images over HTTP on worker threads, decodes each one into a Bitmap and stores the raw
 * bytes in a file cache keyed by the URL. It extends FileImageExecutor and supplies three things:
 * a thread count of 3, a task factory, and the shared HttpClient. Each NetAsyncTask loops forever
 * over the inherited mQueue. For every UrlWithOrder it takes, the task fetches the URL and reports
 * the outcome through postSuccess or postException. The response body is made repeatable because
 * its content is read twice, once for decoding and once for caching.
 */
package com.sankuai.common.imagepool;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sankuai.common.net.Cache;
import com.sankuai.common.net.impl.FileCache;
import com.sankuai.common.utils.ApnSetUtils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class NetImageExecutor extends FileImageExecutor {
    /**
     * One client is shared by all worker threads and is reconfigured for the APN before each
     * request.
     */
    private final HttpClient mClient;

    public NetImageExecutor(ImagePool imagePool, Context context, HttpClient httpClient) {
        super(imagePool, context);
        this.mClient = httpClient;
    }

    @Override
    protected int getThreadNum() {
        return 3;
    }

    @Override
    protected Runnable createTask() {
        return new NetAsyncTask();
    }

    protected class NetAsyncTask implements Runnable {
        @Override
        public void run() {
            while (true) {
                UrlWithOrder url = null;
                // Runs at the start of every loop pass, before the blocking take, so each request
                // uses the APN settings current at that moment.
                ApnSetUtils.setAPN(mContext, mClient);
                HttpEntity entity = null;
                try {
                    // Blocks until a request is queued; if the take fails, the catch reports it
                    // with url still null.
                    url = mQueue.take();

                    // Throwing here sends an empty URL down the same postException path as a
                    // network failure.
                    if (TextUtils.isEmpty(url.getUrl())) {
                        throw new IllegalStateException("Image url is empty");
                    }

                    final HttpGet httpGet = new HttpGet(url.getUrl());
                    final HttpContext executePara = new BasicHttpContext();
                    // The listener and the 200 gap value reach the client only through this
                    // per-request context, and only when a listener was given.
                    if (url.getProgressListener() != null) {
                        executePara.setAttribute("progress", url.getProgressListener());
                        executePara.setAttribute("gap", 200L);
                    }
                    final HttpResponse response = mClient.execute(httpGet, executePara);
                    // Both the decode below and the cache save call getContent, so a one-shot
                    // stream would be empty on the second read.
                    entity = getRepeatableEntity(response);
                    final Bitmap bitmap = mConvertor.convert(entity.getContent());
                    // The bitmap is posted before caching, so a failure while saving reaches the
                    // catch after postSuccess has already run for this URL.
                    postSuccess(url, bitmap);
                    final Cache cache = new FileCache(mContext);
                    cache.setKey(url.getUrl());
                    cache.save(entity.getContent());
                } catch (final Exception e) {
                    postException(url, e);
                } finally {
                    // consumeContent drains whatever is left of the body; an IOException here is
                    // dropped so the loop keeps serving the queue.
                    if (entity != null) {
                        //把所有内容全部读出来
                        try {
                            entity.consumeContent();
                        } catch (IOException e) {
                            // ignore
                        }
                    }
                }
            }
        }
    }

    /**
     * A non-repeatable body is wrapped in BufferedHttpEntity, which reads the whole response into
     * memory so getContent can be called more than once.
     */
    protected static HttpEntity getRepeatableEntity(final HttpResponse httpResponse) throws IOException {
        return httpResponse.getEntity().isRepeatable() ? httpResponse.getEntity() : new BufferedHttpEntity(
                httpResponse.getEntity());
    }
}
