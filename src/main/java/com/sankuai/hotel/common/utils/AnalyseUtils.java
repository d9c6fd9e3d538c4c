/*
 * Sends analytics events. gaEvent passes one set of string parameters both to an MtAnalyzer "MGE"
 * event and to a Flurry event, and loc logs a location fix. After logging, mge finds the running
 * Application by reflection, gets a dev-mode SharedPreferences from its RoboGuice injector, and
 * may echo the event as a toast.
 */
package com.sankuai.hotel.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.meituan.android.common.analyse.MtAnalyzer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;

public class AnalyseUtils {


    public static void gaEvent(String... params) {
        mge(params);
        flurry(params);
    }

    /**
     * Joins the two arrays with mergeKeys first, e.g. {"a","b"} and "c" give {"a","b","c"}. A null
     * keys returns mergeKeys itself, and mergeKeys must not be null.
     */
    public static String[] merge(String[] mergeKeys, String... keys) {
        if (keys != null) {
            String[] targets = new String[mergeKeys.length + keys.length];
            System.arraycopy(mergeKeys, 0, targets, 0, mergeKeys.length);
            System.arraycopy(keys, 0, targets, mergeKeys.length, keys.length);
            mergeKeys = targets;
        }

        return mergeKeys;
    }

    /**
     * Resolves each resource id to its string in order; returns null rather than an empty array
     * when context or keys is null.
     */
    public static String[] getStrings(Context context, int... keys) {
        String[] strs = null;
        if (context != null && keys != null) {
            strs = new String[keys.length];
            for (int i = 0; i < keys.length; i++) {
                strs[i] = context.getString(keys[i]);
            }
        }
        return strs;
    }


    public static void flurry(String... params) {
        if (params == null || params.length == 0)
            return;

        // The event id is the first two params joined with no separator, e.g.
        // ("hotel","click","x") gives "hotelclick"; later params are dropped.
        String eventid = new StringBuilder().append(params[0]).append(params.length > 1 ? params[1] : "").toString();
        FlurryAgent.logEvent(eventid);
    }

    //categoryID, eventTag, label, value
    public static void mge(String... params) {
        if (params == null || params.length == 0)
            return;

        // Fall-through fills keys from the last param down, so three params set "lab", "act" and
        // "cid". More than four params reach the default branch, and the empty map is still
        // logged.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        switch (params.length) {
            default:
                break;
            case 4:
                paramMap.put("val", params[3]);
            case 3:
                paramMap.put("lab", params[2]);
            case 2:
                paramMap.put("act", params[1]);
            case 1:
                paramMap.put("cid", params[0]);
                break;
        }

        MtAnalyzer.getInstance().logEvent("MGE", paramMap);

        try {
            if (Build.VERSION.SDK_INT > 14) {
                // Gets the current Application through ActivityThread.currentApplication, so no
                // Context is needed. Any reflection or injection failure is swallowed by the catch
                // below.
                Class c = Class.forName("android.app.ActivityThread");
                Method cma = c.getMethod("currentApplication");
                Application app = (Application) cma.invoke(null, (Object[]) null);
                if (app == null)
                    return;

                Injector injector = RoboGuice.getInjector(app);
                SharedPreferences devSp = injector.getInstance(Key.get(SharedPreferences.class, Names.named("devmode")));
                if (devSp == null)
                    return;
                boolean showMgeToast = devSp.getBoolean("enable_mge_toast", false);
                if (showMgeToast) {
                    Toast.makeText(app, paramMap.toString(), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
        }
    }

    public static void loc(Location location) {
        if (location != null) {
            Map<String, Object> param = new HashMap<String, Object>();
            // Provider, latitude and longitude go in first, so an extras key named "vendor", "lat"
            // or "lng" overwrites them.
            param.put("vendor", location.getProvider());
            param.put("lat", location.getLatitude());
            param.put("lng", location.getLongitude());

            Bundle bundle = location.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    param.put(key, bundle.get(key));
                }
            }

            MtAnalyzer.getInstance().logEvent("loc", param);
        }
    }
}
