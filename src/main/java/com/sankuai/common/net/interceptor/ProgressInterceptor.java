/*
 * Reports HTTP progress to a ProgressListener stored in the HttpContext under "progress",
 * delivering every event on the Android main thread through Handlers bound to the main Looper. The
 * request hook posts a REQUESTED event. The response hook wraps the entity in ProgressHttpEntity
 * and posts a RESPONSED event with the total size. Each getContent call on that entity returns a
 * ProgressInputStream, which counts bytes as the caller reads. It posts PROGRESS events no more
 * often than the gap interval, which is 50 ms unless the context holds a Long under "gap".
 * Exchanges without a listener pass through unchanged.
 */
package com.sankuai.common.net.interceptor;

import android.os.Handler;
import android.os.Looper;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sankuai.common.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.protocol.HttpContext;

@Singleton
public class ProgressInterceptor implements HttpRequestInterceptor, HttpResponseInterceptor {
    
    /**
     * Snapshot handed to the listener: a TYPE_ constant, the bytes read so far (readed) and the
     * expected total. A new instance is made for each post, so a queued event is not changed by
     * later reads.
     */
    public static class ProgressEvent {
        public static final int TYPE_INIT = 0;
        public static final int TYPE_REQUESTED = 1;
        public static final int TYPE_RESPONSED = 2;
        public static final int TYPE_PROGRESS = 3;
        
        private int mType;
        private long mReaded;
        private long mTotal;
        /**
         * @return the type
         */
        public int getType() {
            return mType;
        }
        /**
         * @param type the type to set
         */
        public void setType(int type) {
            mType = type;
        }
        /**
         * @return the readed
         */
        public long getReaded() {
            return mReaded;
        }
        /**
         * @param readed the readed to set
         */
        public void setReaded(long readed) {
            mReaded = readed;
        }
        /**
         * @return the total
         */
        public long getTotal() {
            return mTotal;
        }
        /**
         * @param total the total to set
         */
        public void setTotal(long total) {
            mTotal = total;
        }
        
    }//ProgressEvent
    
    public static interface ProgressListener {
        void updateProgress(ProgressEvent event);
    }//ProgressListener
    
    /**
     * Posts the REQUESTED and RESPONSED events to the main thread.
     */
    private final Handler mHandler;
    
    private static class ProgressHttpEntity extends HttpEntityWrapper {
        private ProgressListener listener;
        private final long gap;
        public ProgressHttpEntity(HttpEntity wrapped, ProgressListener listener, long gap) {
            super(wrapped);
            this.listener = listener;
            this.gap = gap;
        }
        
        @Override
        public InputStream getContent() throws IOException {
            return new ProgressInputStream(super.getContent(), super.getContentLength(), listener, gap);
        }
        
        @Override
        public long getContentLength() {
            // Unknown or zero lengths (an entity reports a negative length when unknown) are given
            // as 8000 bytes. ProgressInputStream uses the same fallback, so the RESPONSED total
            // matches the PROGRESS totals.
            return super.getContentLength() > 0 ? super.getContentLength() : 8000L;
        }

    }//ProgressHttpEntity
    
    private static class ProgressInputStream extends InputStream {
        private InputStream inputStream;
        /**
         * Running byte total. End-of-stream (-1) and zero-length reads do not add to it.
         */
        private int count;
        private final long contentLength;
        private final ProgressListener listener;
        private final Handler handler;
        private final long gap;
        private long lastUpdateTime;
        
        public ProgressInputStream(InputStream inputStream, long contentLength, ProgressListener listener, long gap) {
            this.inputStream = inputStream;
            if (contentLength > 0) {
                this.contentLength = contentLength;
            } else {
                this.contentLength = 8000L;
            }
            this.listener = listener;
            // Each stream gets its own main-thread Handler, so updateProgress can run on the
            // reading thread while listeners run on the UI thread.
            this.handler = new Handler(Looper.getMainLooper());
            this.gap = gap;
        }
        
        @Override
        public int read() throws IOException {
            int ret = inputStream.read();
            if (ret != -1) {
                count ++;
                updateProgress();
            }
            return ret;
        }
        
        @Override
        public int read(byte[] buffer) throws IOException {
            int ret = inputStream.read(buffer);
            if (ret > 0) {
                count += ret;
                updateProgress();
            }
            return ret;
        }
        
        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int ret = inputStream.read(buffer, offset, length);
            if (ret > 0) {
                count += ret;
                updateProgress();
            }
            return ret;
        }
        
        @Override
        public void close() throws IOException {
            super.close();
            IOUtils.close(inputStream);
        }

        /**
         * Throttles events by wall-clock time. lastUpdateTime starts at 0, so the first counted
         * read posts, and later reads post only when more than gap ms have passed. With gap 50 and
         * reads at t, t+20 and t+60 ms, events go out at t and t+60. A read within gap of the last
         * post sends nothing, and that includes the final read.
         */
        void updateProgress() {
            long time = System.currentTimeMillis();
            if (time - lastUpdateTime > gap)
            {
                lastUpdateTime = time;
                if (listener != null) {
                    final ProgressEvent event = new ProgressEvent();
                    event.setType(ProgressEvent.TYPE_PROGRESS);
                    event.setTotal(contentLength);
                    event.setReaded(count);
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.updateProgress(event);
                            }
                        }
                    });
                }
            }
        }
        
    }//ProgressInputStream
    
    @Inject
    public ProgressInterceptor() {
        super();
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void process(HttpResponse response, HttpContext context)
            throws HttpException, IOException {
        // The context must be non-null, and a "progress" value that is not a ProgressListener
        // fails the cast. A gap stored as Integer or any other non-Long type is ignored, and 50 is
        // kept.
        final ProgressListener listener = (ProgressListener) context.getAttribute("progress");
        Object gapObject = context.getAttribute("gap");
        long gap = 50L;
        
        if (gapObject instanceof Long) {
            gap = ((Long) gapObject).longValue();
        }
        
        // The RESPONSED event is posted now, before any body bytes are consumed. Its total comes
        // from the wrapper, so an unknown length shows as 8000.
        if (listener != null && response.getEntity() != null) {
            HttpEntity oldEntity = response.getEntity();
            HttpEntity newEntity = new ProgressHttpEntity(oldEntity, listener, gap);
            response.setEntity(newEntity);
            final ProgressEvent progressEvent = new ProgressEvent();
            progressEvent.setType(ProgressEvent.TYPE_RESPONSED);
            progressEvent.setTotal(newEntity.getContentLength());
            mHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    listener.updateProgress(progressEvent);
                }
            });
        }
    }

    @Override
    public void process(HttpRequest request, HttpContext context)
            throws HttpException, IOException {
        final ProgressListener listener = (ProgressListener) context.getAttribute("progress");
        if (listener != null) {
            final ProgressEvent progressEvent = new ProgressEvent();
            progressEvent.setType(ProgressEvent.TYPE_REQUESTED);
            mHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    listener.updateProgress(progressEvent);
                }
            });
        }
    }
    
}//ProgressInterceptor
