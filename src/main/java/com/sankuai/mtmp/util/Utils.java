/*
 * Static helpers for day arithmetic, service and component state, device identifiers and manifest
 * meta-data. Days come in two forms: a compact int of 1000*year + day-of-year for equality checks,
 * and Date objects truncated to local midnight. The component helpers name their target either as
 * a class in the caller's package or as package and class strings. Both forms end in
 * PackageManager.setComponentEnabledSetting with DONT_KILL_APP.
 */
package com.sankuai.mtmp.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Time;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class Utils
{

    /**
     * Time.yearDay counts from 0, so the 32nd day of year Y gives 1000*Y + 31. Every day gets a
     * distinct value because yearDay stays below 1000.
     */
    public static int getTodayDays()
    {
        Time time = new Time();
        time.setToNow();
        return 1000 * time.year + time.yearDay;
    }

    /**
     * Rebuilds the calendar from year, month and day only, so the hours, minutes, seconds and
     * milliseconds are zero in the default time zone.
     */
    private static GregorianCalendar getTodayGregorianCalendar()
    {
        GregorianCalendar cale = new GregorianCalendar();
        int year = cale.get(Calendar.YEAR);
        int month = cale.get(Calendar.MONTH);
        int day = cale.get(Calendar.DAY_OF_MONTH);
        return new GregorianCalendar(year, month, day);
    }

    /**
     * Adds whole calendar days to today's midnight: 1 gives tomorrow at 00:00, 0 gives today, and
     * negative values go back. Calendar.add carries over into months and years.
     */
    public static Date getDateAfterToday(int days)
    {
        GregorianCalendar cale = getTodayGregorianCalendar();
        cale.add(Calendar.DAY_OF_MONTH, days);
        return cale.getTime();
    }

    public static Date getTodayDate()
    {
        return getTodayGregorianCalendar().getTime();
    }

    /**
     * Matches on the fully qualified class name across every running service, whichever package
     * runs it; Integer.MAX_VALUE asks for the whole list.
     */
    public static boolean isServiceRunning(Context context, Class<? extends Service> clas)
    {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningServiceInfo> rsiList = am.getRunningServices(Integer.MAX_VALUE);
        for (RunningServiceInfo RunningServiceInfo : rsiList)
        {
            ComponentName service = RunningServiceInfo.service;
            String serviceName = service.getClassName();
            if (serviceName.equals(clas.getName()))
            {
                return true;
            }
        }
        return false;
    }

    public static void enableReceiver(Context context,
            Class<? extends BroadcastReceiver> receiver)
    {
        changeComponentEnabledState(context, receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void disableReceiver(Context context,
            Class<? extends BroadcastReceiver> receiver)
    {
        changeComponentEnabledState(context, receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    public static void enableService(Context context, Class<? extends Service> receiver)
    {
        changeComponentEnabledState(context, receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void disableService(Context context, Class<? extends Service> receiver)
    {
        changeComponentEnabledState(context, receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    /**
     * DONT_KILL_APP changes the enabled state without stopping the app's process.
     */
    private static void changeComponentEnabledState(Context context, Class<?> clas, int newState)
    {
        ComponentName cn = new ComponentName(context, clas);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(cn, newState, PackageManager.DONT_KILL_APP);
    }

    public static void enableComponent(PackageManager pm, String p, String clas)
    {
        changeComponentEnabledState(pm, p, clas,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void disableComponent(PackageManager pm, String p, String clas)
    {
        changeComponentEnabledState(pm, p, clas,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    /**
     * Takes the package and class as strings, so a component outside the caller's own package can
     * be named.
     */
    private static void changeComponentEnabledState(PackageManager pm, String p,
            String clas, int newState)
    {
        ComponentName cn = new ComponentName(p, clas);
        pm.setComponentEnabledSetting(cn, newState, PackageManager.DONT_KILL_APP);
    }

    /**
     * 获取设备IMEI
     * 需要权限 android.permission.READ_PHONE_STATE
     *
     * @param context the context
     * @return the device id, or null if unavailable
     */
    public static String getIMEI(Context context)
    {
        String IMEI = null;
        TelephonyManager TelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The result stays null when the telephony service is not available.
        if (TelephonyMgr != null)
        {
            IMEI = TelephonyMgr.getDeviceId();
        }
        return IMEI;
    }

    /**
     * 获得android id
     *
     * @param context the context
     * @return the android id
     */
    public static String getAndroidID(Context context)
    {
        String androidID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidID;
    }

    /**
     * Gets the wi fi mac.
     *
     * @param context the context
     * @return the wi fi mac
     */
    public static String getWiFiMac(Context context)
    {
        String wlanMac = null;
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm != null)
        {
            try
            {
                WifiInfo info = wm.getConnectionInfo();
                // Any exception here, such as one from a null connection info, is printed and
                // leaves the result null.
                wlanMac = info.getMacAddress();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return wlanMac;
    }

    public static String getMetaDataString(PackageItemInfo info, String key, String defaultValue)
    {
        // A missing key throws from getMetaDataValue instead of falling back here; getMtmpVersion
        // catches that exception and returns its own default.
        String value = getMetaDataValue(info, key).toString();
        return value != null ? value : defaultValue;
    }

    /**
     * Reads string meta-data only. A missing info, a missing bundle, a missing key or a non-string
     * value all throw a RuntimeException that names the key.
     */
    public static Object getMetaDataValue(PackageItemInfo info, String name)
    {
        String value = null;
        if (info != null && info.metaData != null)
        {
            value = info.metaData.getString(name);
        }
        if (value == null)
        {
            throw new RuntimeException("The name '" + name
                    + "' is not defined in the manifest file's meta data.");
        }
        return value;
    }

    /**
     * Looks up receiver p/clas with its meta-data and reads MTMP_VERSION. Any failure, such as an
     * unknown receiver or an absent key, returns defaultVersion.
     */
    public static String getMtmpVersion(PackageManager packageManager, String p, String clas,
            String defaultVersion)
    {
        String version = defaultVersion;
        try
        {
            ComponentName componentName = new ComponentName(p, clas);
            ActivityInfo activityInfo = packageManager.getReceiverInfo(componentName,
                    PackageManager.GET_META_DATA);
            version = getMetaDataString(activityInfo, "MTMP_VERSION", defaultVersion);
        }
        catch (Exception e)
        {
        }
        return version;
    }
}
