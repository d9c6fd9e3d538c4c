/*
 * Records usage rows (time, page, event, label, version) in a local SQLite table through static
 * calls, then uploads them all as one form POST. Every on* method ends in record, which opens the
 * shared database on first use. flush runs upload on a new thread; upload reads every row, posts
 * them, and on HTTP 200 deletes the rows up to the last id it read. The database handle, the
 * version and the singleton are static and shared. The class lock guards opening, closing,
 * inserting, reading and deleting, but not the network call.
 */
package com.dallanex.creditcard.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Usage reports of the card-pay screens: page, event and error reports are kept in a local
 * database and sent to the report service on flush (at once for an event sent with sendNow).
 */
public class Analytics {
    /**
     * Target of upload's POST; every waiting row is sent here as one report field.
     */
    static final String REPORT_URL = "http://analysis.pay.example/analysis/report";

    /**
     * Set only by init; flush hands it to the result listener, so the listener gets null until
     * init has run.
     */
    private static Analytics instance;
    /**
     * Copied into each row when the row is recorded, so a row keeps the version that was current
     * at that moment; empty until setVersion is called.
     */
    private static String version = "";
    /**
     * Opened by open on first use and set back to null by closeDatabase, so the next record or
     * upload opens it again; every access goes through the class lock.
     */
    private static SQLiteDatabase database;

    private final Context context;
    private final String appId;
    private final String terminalId;

    private Analytics(Context context, String appId, String terminalId) {
        // Keeps the application context rather than the one passed in, so the instance never holds
        // on to an activity.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.terminalId = terminalId;
    }

    public static Analytics init(Context context, String appId, String terminalId) {
        // Each call replaces the previous instance; flush only ever sees the latest one.
        instance = new Analytics(context, appId, terminalId);
        return instance;
    }

    /** Opens a session: later reports carry this app and terminal. */
    public Analytics start() {
        // Recorded with an empty page; the label joins app and terminal with a slash, e.g. "a1"
        // and "t9" give "a1/t9".
        record(context, "", "session_start", appId + "/" + terminalId);
        return this;
    }

    public static void setVersion(String value) {
        version = value;
    }

    public static void onPageOpen(Context context, Class<?> page) {
        // getSimpleName drops the package, e.g. a class a.b.Main is recorded as Main.
        record(context, page.getSimpleName(), "page_open", "");
    }

    public static void onPageNavigate(Context context, Class<?> page) {
        record(context, page.getSimpleName(), "page_navigate", "");
    }

    public static void onPageStart(Context context, String page) {
        record(context, page, "page_start", "");
    }

    public static void onPageEnd(Context context, String page) {
        record(context, page, "page_end", "");
    }

    public static void onEvent(Context context, Class<?> page, String eventId, boolean sendNow) {
        onEvent(context, page.getSimpleName(), eventId, "", sendNow);
    }

    public static void onLabeledEvent(Context context, Class<?> page, String eventId, String label, boolean sendNow) {
        onEvent(context, page.getSimpleName(), eventId, label, sendNow);
    }

    public static void onEvent(Context context, String page, String eventId, boolean sendNow) {
        onEvent(context, page, eventId, "", sendNow);
    }

    /**
     * Every event overload ends here; with sendNow the new row goes out in one flush together with
     * every earlier row that is still waiting.
     */
    public static void onEvent(Context context, String page, String eventId, String label, boolean sendNow) {
        record(context, page, eventId, label);
        if (sendNow) {
            flush(context);
        }
    }

    public static void onError(Context context, String message) {
        record(context, "", "error", message);
    }

    public static void onErrorWithTag(Context context, String message, String tag) {
        record(context, tag, "error", message);
    }

    public static void onPause(Context context) {
        // The page is the simple class name of the context passed in, e.g. the activity that is
        // pausing.
        record(context, context.getClass().getSimpleName(), "pause", "");
        new Thread(new DbCloseTask()).start();
    }

    public static void onResume(Context context) {
        record(context, context.getClass().getSimpleName(), "resume", "");
    }

    /** Sends what is waiting when a network is up. */
    public static void check(Context context) {
        // Without a network nothing is sent, and the rows stay queued for a later check or flush.
        if (CommonUtils.isNetworkAvailable(context)) {
            flush(context);
        }
    }

    /** Sends the waiting reports on a worker thread; those the service took are deleted. */
    public static void flush(final Context context) {
        // A new thread for each call, so the network request never runs on the caller's thread.
        new Thread() {
            @Override
            public void run() {
                transInfo result = upload(context);
                new NoOpResponseListener(instance).onResult(result);
            }
        }.start();
    }

    /**
     * Package-private so another class can release the handle; setting it to null lets open create
     * a fresh one later.
     */
    static synchronized void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Creates the table only on first open; later calls reuse the same handle until closeDatabase.
     */
    private static synchronized SQLiteDatabase open(Context context) {
        if (database == null) {
            database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("dallanex_analysis.db").getPath(), null);
            database.execSQL("CREATE TABLE IF NOT EXISTS report (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " time INTEGER, page TEXT, event TEXT, label TEXT, version TEXT)");
        }
        return database;
    }

    private static synchronized void record(Context context, String page, String eventId, String label) {
        // Makes sure the database directory exists, because opening by path does not create
        // missing parent directories.
        context.getDatabasePath("dallanex_analysis.db").getParentFile().mkdirs();
        ContentValues values = new ContentValues();
        // Epoch milliseconds; this is sent as the first field of the report.
        values.put("time", System.currentTimeMillis());
        values.put("page", page);
        values.put("event", eventId);
        values.put("label", label);
        values.put("version", version);
        // insert reports a failure by returning -1 instead of throwing, so a failed row never
        // interrupts the caller.
        open(context).insert("report", null, values);
    }

    private static transInfo upload(Context context) {
        transInfo result = new transInfo();
        StringBuilder body = new StringBuilder();
        long lastId;
        try {
            // Rows are read in id order under the class lock, so no insert or delete can
            // interleave with the scan.
            synchronized (Analytics.class) {
                Cursor cursor = open(context).query("report", new String[]{"id", "time", "page", "event", "label", "version"},
                        null, null, null, null, "id");
                // -1 means no row was read.
                lastId = -1;
                while (cursor.moveToNext()) {
                    // After the loop this holds the highest id that goes into the body.
                    lastId = cursor.getLong(0);
                    // Each row becomes one field time|page|event|label|version, URL-encoded; e.g.
                    // 1000|Main|page_open||1.0 becomes report=1000%7CMain%7Cpage_open%7C%7C1.0&. A
                    // null column turns into the text null, and the body ends with an &.
                    body.append("report=").append(URLEncoder.encode(cursor.getLong(1) + "|" + cursor.getString(2) + "|"
                            + cursor.getString(3) + "|" + cursor.getString(4) + "|" + cursor.getString(5), "UTF-8")).append('&');
                }
                cursor.close();
            }
            // An empty table counts as success and no request is made.
            if (lastId < 0) {
                result.setSuccess(true);
                return result;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(REPORT_URL).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Only HTTP 200 counts as success; any other code, including other 2xx codes, leaves
            // the rows queued.
            result.setSuccess(connection.getResponseCode() == HttpURLConnection.HTTP_OK);
            result.setMessage(connection.getResponseMessage());
            if (result.isSuccess()) {
                synchronized (Analytics.class) {
                    // Deletes only up to the last id that was read, so rows recorded while the
                    // POST was in flight stay for the next flush.
                    open(context).delete("report", "id <= ?", new String[]{String.valueOf(lastId)});
                }
            }
        } catch (Exception e) {
            // Any failure, from encoding through the network, ends here with every row kept;
            // success is set only in the paths above.
            result.setMessage(e.toString());
        }
        return result;
    }
}
