/*
 * download turns a Request into a system DownloadManager request, enqueues it, calls the
 * listener's onStart and schedules a Poller for that id on a main-thread Handler. Each Poller run
 * queries the download. It either ends silently, ends with exactly one of onComplete, onFailed or
 * onTimeout, or reports onProgress and reposts itself one interval later. So every listener call
 * after onStart arrives on the main thread. The class is a process-wide singleton holding the
 * application context. cancelDownload removes a download, after which its Poller finds no row and
 * stops without telling the listener.
 */
package com.sankuai.hotel.update;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

/**
 * Downloads a file through the system DownloadManager and reports start, progress, completion,
 * failure and a stalled download (no new bytes for TIMEOUT) to the request's listener, polling
 * once a second on the main thread.
 */
public class DownloadManagerCompat {

    /**
     * Milliseconds between polls. Together with TIMEOUT this allows about 60 polls with unchanged
     * bytes before a stall is declared.
     */
    private static final long POLL_INTERVAL = 1000;
    private static final long TIMEOUT = 60 * 1000;

    /**
     * Created on first use under the class lock in getInstance and never replaced.
     */
    private static DownloadManagerCompat instance;

    private final Context context;
    private final DownloadManager downloadManager;
    /**
     * Bound to the main looper, so Poller runs happen on the main thread whatever thread called
     * download.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private DownloadManagerCompat(Context context) {
        // The singleton keeps the application context so it does not hold on to the calling
        // activity.
        this.context = context.getApplicationContext();
        this.downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static synchronized DownloadManagerCompat getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManagerCompat(context);
        }
        return instance;
    }

    public long download(Request request) {
        DownloadManager.Request systemRequest = new DownloadManager.Request(request.uri);
        systemRequest.setTitle(request.title);
        systemRequest.setDescription(request.desc);
        // The two flags map to four visibility modes. Both true shows progress and then the
        // finished notice. Only downloading shows progress. Only downloaded shows just the
        // finished notice. Neither hides the notification. Both default to false, so a plain
        // Request is hidden.
        systemRequest.setNotificationVisibility(request.notifyOnDownloading
                ? (request.notifyOnDownloaded ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        : DownloadManager.Request.VISIBILITY_VISIBLE)
                : (request.notifyOnDownloaded ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION
                        : DownloadManager.Request.VISIBILITY_HIDDEN));
        // The file goes to the app's external files Downloads folder, named after the URI's last
        // path segment; for example, a URI ending in /update/app.apk saves as app.apk.
        systemRequest.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                request.uri.getLastPathSegment());
        long id = downloadManager.enqueue(systemRequest);
        request.listener.onStart(id);
        // The first poll comes one interval after enqueue, not at once.
        handler.postDelayed(new Poller(id, request), POLL_INTERVAL);
        return id;
    }

    public void cancelDownload(long downloadId) {
        // -1 is treated as no download, so nothing is removed.
        if (downloadId != -1) {
            downloadManager.remove(downloadId);
        }
    }

    /**
     * Reads the download's state until it ends; a removed download ends the polling silently.
     */
    private class Poller implements Runnable {
        private final long id;
        private final Request request;
        /**
         * Starting at -1 makes the first poll always count as a change, even at 0 bytes, which
         * restarts the stall clock.
         */
        private long lastBytes = -1;
        /**
         * Set when the Poller is built, which is right after enqueue.
         */
        private long lastChange = System.currentTimeMillis();

        Poller(long id, Request request) {
            this.id = id;
            this.request = request;
        }

        @Override
        public void run() {
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
            // A null cursor or a missing row, for example after cancelDownload, ends polling
            // without any listener call.
            if (cursor == null) {
                return;
            }
            try {
                if (!cursor.moveToFirst()) {
                    return;
                }
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    // remove runs right after onComplete returns and also deletes the downloaded
                    // file. With deleteAfterComplete, the listener must be done with the file
                    // before onComplete returns.
                    request.listener.onComplete(id, cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
                    if (request.deleteAfterComplete) {
                        downloadManager.remove(id);
                    }
                    return;
                }
                if (status == DownloadManager.STATUS_FAILED) {
                    // The reason is DownloadManager's COLUMN_REASON code, passed on unchanged.
                    request.listener.onFailed(id, cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON)));
                    return;
                }
                long bytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                long now = System.currentTimeMillis();
                // Pending, running and paused downloads all reach this point, and any change in
                // bytes restarts the stall clock. Example: stuck at 5000 bytes from t=10s, the
                // first poll at or after t=70s removes the download and calls onTimeout.
                if (bytes != lastBytes) {
                    lastBytes = bytes;
                    lastChange = now;
                } else if (now - lastChange >= TIMEOUT) {
                    downloadManager.remove(id);
                    request.listener.onTimeout(id);
                    return;
                }
                // The total size is -1 while unknown, so both values are clamped to 0 before they
                // are reported.
                request.listener.onProgress(id, (int) Math.max(bytes, 0), (int) Math.max(total, 0));
            } finally {
                cursor.close();
            }
            // Reached only when no ending branch returned, after the cursor has been closed. Each
            // return above stops this download's polling for good.
            handler.postDelayed(this, POLL_INTERVAL);
        }
    }

    /**
     * Builder-style settings for one download. uri and listener are fixed at construction. The
     * rest default to false or null, and each setter returns this so calls can be chained.
     */
    public static class Request {
        private final Uri uri;
        private final DownloadListener listener;
        private boolean notifyOnDownloading;
        private boolean notifyOnDownloaded;
        private boolean deleteAfterComplete;
        private String title;
        private String desc;

        public Request(Uri uri, DownloadListener listener) {
            this.uri = uri;
            this.listener = listener;
        }

        public Request showNotificationOnDownloading(boolean show) {
            notifyOnDownloading = show;
            return this;
        }

        public Request showNotificationOnDownloaded(boolean show) {
            notifyOnDownloaded = show;
            return this;
        }

        public Request deleteAfterComplete(boolean delete) {
            deleteAfterComplete = delete;
            return this;
        }

        public Request setTitle(String title) {
            this.title = title;
            return this;
        }

        public Request setDesc(String desc) {
            this.desc = desc;
            return this;
        }
    }

    /**
     * onStart runs on whichever thread called download. The other callbacks come from the Poller
     * on the main thread.
     */
    public interface DownloadListener {
        void onStart(long downloadId);

        void onTimeout(long downloadId);

        /**
         * progress and max are byte counts, not percentages, and are 0 while unknown.
         */
        void onProgress(long downloadId, int progress, int max);

        void onFailed(long downloadId, int reason);

        void onComplete(long downloadId, String fileUri);
    }
}
