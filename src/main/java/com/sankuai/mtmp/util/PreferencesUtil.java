/*
 * Persists push state, including registration info, the token, daily counters and timestamps, in
 * the private "push" SharedPreferences through one static preferences object and one shared
 * editor. init must run first: before it does, or after clear, every getter returns its default
 * and every save is silently skipped. Each save writes one key and commits synchronously. The
 * token is kept in both preferences and a file on external storage. The file is read first, and
 * whichever copy is found is copied to the other.
 */
package com.sankuai.mtmp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.sankuai.common.utils.FileUtils;

import java.io.File;

/**
 * The Class PreferencesUtil.
 */
public class PreferencesUtil
{

    /**
     * Name of the SharedPreferences file that holds every key below.
     */
    private static final String PUSH_TAG = "push";
    private static final String REGIST_INFO = "regist_info";// 注册信息
    private static final String TOKEN = "token";
    private static final String UPLOAD_LOG_DAYS = "upload_log_days";
    private static final String APP_LIST_UPDATE_DAYS = "app_list_update_days";
    private static final String TODAY_DAYS = "today_days";
    private static final String TODAY_ENABLE = "today_enable";
    private static final String TODAY_RECONNECT_COUNT = "today_reconnect_count";
    private static final String TODAY_CRASH_COUNT = "today_crash_count";

    private static final String CURRENT_CONNECT_COUNT = "current_connect_count";

    private static final String CELL_ADD_CHANGE_COUNT = "cell_add_change_count";
    private static final String CELL_ADD_INTERVAL_START_TIME = "cell_add_interval_start_time";
    private static final String LAST_KEEPALIVE_TIME = "last_keepalive_time";
    private static final String CONNECT_STATUS = "connect_status";
    private static final String RECONNECT_COUNT = "reconnect_count";// 一次出现网络异常造成的重连次数

    /**
     * Path relative to the external storage root; getTokenFilePath adds the root in front of it.
     */
    private static final String TOKEN_SDCARD_PATH = "Android/.mttoken";

    /**
     * Both fields are null until init and again after clear, and every accessor checks them
     * instead of throwing.
     */
    private static SharedPreferences sp;
    /**
     * A single editor is reused by all saves; the commit after each put writes just that change.
     */
    private static SharedPreferences.Editor spe;

    private static String tokenFilePath;

    /**
     * Idempotent, because each field is set only when it is missing, so repeated calls keep the
     * first instances. The application context is used so the preferences do not hold on to a
     * shorter-lived context.
     */
    public static void init(Context ctxx)
    {
        if (sp == null)
        {
            sp = ctxx.getApplicationContext().getSharedPreferences(PUSH_TAG, Context.MODE_PRIVATE);
        }
        if (spe == null)
        {
            spe = sp.edit();
        }
        // The token path is computed once and survives clear, which drops only the two preference
        // handles.
        if (TextUtils.isEmpty(tokenFilePath))
            tokenFilePath = getTokenFilePath();
    }

    public static String getRegistInfo()
    {
        String String = "";
        if (sp != null)
        {
            String = sp.getString(REGIST_INFO, "");
        }
        return String;
    }

    public static void saveRegistInfo(String tmpPhoneStatus)
    {
        if (spe != null)
        {
            spe.putString(REGIST_INFO, tmpPhoneStatus);
            spe.commit();
        }
    }

    public static void removeRegistInfo()
    {
        if (spe != null)
        {
            spe.remove(REGIST_INFO);
            spe.commit();
        }
    }

    public static int getApplistUpdateDays()
    {
        // -1 means no value has been stored or init has not run.
        int days = -1;
        if (sp != null)
        {
            days = sp.getInt(APP_LIST_UPDATE_DAYS, -1);
        }
        return days;
    }

    public static void saveApplistUpdateDays(int days)
    {
        if (spe != null)
        {
            spe.putInt(APP_LIST_UPDATE_DAYS, days);
            spe.commit();
        }
    }

    public static int getUploadLogDays()
    {
        int days = -1;
        if (sp != null)
        {
            days = sp.getInt(UPLOAD_LOG_DAYS, -1);
        }
        return days;
    }

    public static void saveUploadLogDays(int days)
    {
        if (spe != null)
        {
            spe.putInt(UPLOAD_LOG_DAYS, days);
            spe.commit();
        }
    }

    /**
     * 1000*年份 + 一年中的第几天
     *
     * @param days the days
     */
    public static void saveTodayDays(int days)
    {
        if (spe != null)
        {
            spe.putInt(TODAY_DAYS, days);
            spe.commit();
        }
    }

    /**
     * Returns -1 when unset, which never equals a value from Utils.getTodayDays, because those
     * values are always at least 0.
     */
    public static int getTodayDays()
    {
        int days = -1;
        if (sp != null)
        {
            days = sp.getInt(TODAY_DAYS, -1);
        }
        return days;
    }

    public static void saveTodayEnable(boolean enable)
    {
        if (spe != null)
        {
            spe.putBoolean(TODAY_ENABLE, enable);
            spe.commit();
        }
    }

    public static boolean isTodayEnable()
    {
        // Defaults to true, so an unset or uninitialized store reports the day as enabled.
        boolean enable = true;
        if (sp != null)
        {
            enable = sp.getBoolean(TODAY_ENABLE, true);
        }
        return enable;
    }

    public static void saveTodayReconnectionCount(int count)
    {
        if (spe != null)
        {
            spe.putInt(TODAY_RECONNECT_COUNT, count);
            spe.commit();
        }
    }

    public static int getTodayReconnectionCount()
    {
        // Counters default to 0 when unset or uninitialized.
        int count = 0;
        if (sp != null)
        {
            count = sp.getInt(TODAY_RECONNECT_COUNT, 0);
        }
        return count;
    }

    public static void saveTodayCrashCount(int count)
    {
        if (spe != null)
        {
            spe.putInt(TODAY_CRASH_COUNT, count);
            spe.commit();
        }
    }

    public static int getTodayCrashCount()
    {
        int count = 0;
        if (sp != null)
        {
            count = sp.getInt(TODAY_CRASH_COUNT, 0);
        }
        return count;
    }

    public static void saveCurrentConnectCount(int count)
    {
        if (spe != null)
        {
            spe.putInt(CURRENT_CONNECT_COUNT, count);
            spe.commit();
        }
    }

    public static int getCurrentConnectCount()
    {
        int count = 0;
        if (sp != null)
        {
            count = sp.getInt(CURRENT_CONNECT_COUNT, 0);
        }
        return count;
    }

    public static void saveCellAddChangeCount(int count)
    {
        if (spe != null)
        {
            spe.putInt(CELL_ADD_CHANGE_COUNT, count);
            spe.commit();
        }
    }

    public static int getCellAddChangeCount()
    {
        int count = 0;
        if (sp != null)
        {
            count = sp.getInt(CELL_ADD_CHANGE_COUNT, 0);
        }
        return count;
    }

    public static void saveCellAddIntervalStartTime(long time)
    {
        if (spe != null)
        {
            spe.putLong(CELL_ADD_INTERVAL_START_TIME, time);
            spe.commit();
        }
    }

    public static long getCellAddIntervalStartTime()
    {
        // Timestamps default to 0 when unset; their unit is whatever the caller saved.
        long time = 0;
        if (sp != null)
        {
            time = sp.getLong(CELL_ADD_INTERVAL_START_TIME, 0);
        }
        return time;
    }

    public static void saveLastKeepaliveTime(long time)
    {
        if (spe != null)
        {
            spe.putLong(LAST_KEEPALIVE_TIME, time);
            spe.commit();
        }
    }

    public static long getLastKeepaliveTime()
    {
        long time = 0;
        if (sp != null)
        {
            time = sp.getLong(LAST_KEEPALIVE_TIME, 0);
        }
        return time;
    }

    /**
     * Drops only the in-memory handles. Stored values remain and the next init reloads them, but
     * saves made between clear and init are skipped.
     */
    public static void clear()
    {
        spe = null;
        sp = null;
    }

    /**
     * Works on the editor passed in, not the shared one. apply exists only from API 9, so older
     * releases fall back to the synchronous commit.
     */
    public static void apply(SharedPreferences.Editor editor)
    {
        if (android.os.Build.VERSION.SDK_INT < 9)
        {
            editor.commit();
        }
        else
        {
            editor.apply();
        }
    }

    public static int getReconnectCount()
    {
        // Returns 0 when init has not run or no count has been stored.
        return sp != null ? sp.getInt(RECONNECT_COUNT, 0) : 0;
    }

    public static void setReconnectCount(int reconnectCount)
    {
        if (spe != null)
        {
            spe.putInt(RECONNECT_COUNT, reconnectCount).commit();
        }
    }

    /**
     * The external-storage copy takes priority: a non-empty file token is copied into preferences.
     * Otherwise a non-empty preference token is written back to the file. If both are empty, "" is
     * returned and nothing is written.
     */
    public static String getToken()
    {
        String token = getTokenFromSdcard();
        if (!TextUtils.isEmpty(token))
        {
            saveTokenToSharedpref(token);
        }
        else
        {
            token = getTokenFromSharedpref();
            if (!TextUtils.isEmpty(token))
            {
                saveTokenToSdcard(token);
            }
        }
        return token;
    }

    final static String getTokenFromSharedpref()
    {
        String token = "";
        // The stored token is trimmed so that surrounding whitespace is ignored.
        if (sp != null)
            token = sp.getString(TOKEN, "").trim();
        return token;
    }

    final static String getTokenFilePath()
    {
        // For example, a root of /mnt/sdcard gains a separator and yields
        // /mnt/sdcard/Android/.mttoken. A root that already ends in a separator does not get a
        // second one.
        String pathString = Environment.getExternalStorageDirectory().getPath();
        if (!pathString.endsWith(File.separator))
            pathString += File.separator;
        return pathString + TOKEN_SDCARD_PATH;
    }

    public final static void saveTokenToSharedpref(String token)
    {
        if (spe != null)
        {
            spe.putString(TOKEN, token);
            spe.commit();
        }
    }

    public final static void saveTokenToSdcard(String token)
    {
        // Skipped when FileUtils reports external storage unusable. The folder for the path is
        // created before the file is written.
        if (FileUtils.isSdcardValid())
        {
            FileUtils.createFileFolder(tokenFilePath);
            FileUtils.writeFile(tokenFilePath, token, false);
        }
    }

    public final static String getTokenFromSdcard()
    {
        String token = "";
        if (FileUtils.isSdcardValid())
        {
            // A null read becomes "", and a non-null token is trimmed like the preference copy, so
            // both sources compare the same way.
            String tempToken = FileUtils.readFile(tokenFilePath);
            if (tempToken != null)
            {
                token = tempToken.trim();
            }
            else
            {
                token = "";
            }
        }
        return token;
    }
}
