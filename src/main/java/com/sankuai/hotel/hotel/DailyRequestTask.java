/*
 * Fetches update properties, update info, the splash list and the SMS mode in one combined network
 * request on a background thread, at most once per calendar day. The day check and its timestamp
 * live in the activity's status preferences. Results are applied back on the UI thread only while
 * the activity still exists: the SMS mode goes to preferences and the splashes go to the splash
 * controller. The version data is stored and checked only when both update parts succeeded.
 */
package com.sankuai.hotel.hotel;

import android.content.SharedPreferences;

import com.sankuai.hotel.global.AppEnvironment;
import com.sankuai.hotel.update.UpdateChecker;
import com.sankuai.hotel.update.UpdateController;
import com.sankuai.hotel.update.UpdateInfoRequest;
import com.sankuai.hotel.update.UpdateProperties;
import com.sankuai.hotel.update.UpdatePropertyRequest;
import com.sankuai.hotel.update.VersionCombo;
import com.sankuai.hotel.update.VersionInfo;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.datarequest.verify.SmsModeRequest;
import com.sankuai.meituan.model.datarequest.SplashListRequest;
import com.sankuai.model.ComboRequest;
import com.sankuai.model.Request;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DateUtils2;

final class DailyRequestTask extends
        android.os.AsyncTask<Object, Object, Object>
        implements Runnable
{
    /**
     * Held weakly so a pending task does not keep the activity alive; onPostExecute checks for
     * null before using it.
     */
    final WeakReference<MainFlipperActivity> activityRef;
    final SharedPreferences prefs;
    final UserCenter userCenter;
    final UpdateController updateCtrl;

    private DailyRequestTask(MainFlipperActivity mainflipperactivity)
    {
        this.activityRef = new WeakReference<MainFlipperActivity>(mainflipperactivity);
        this.userCenter = mainflipperactivity.userCenter;
        this.prefs = mainflipperactivity.statusPreferences;
        updateCtrl = mainflipperactivity.updateCtrl;
    }

    DailyRequestTask(MainFlipperActivity mainflipperactivity,
            byte byte0)
    {
        this(mainflipperactivity);
    }

    // Runs the update, splash and SMS mode requests at most once per day
    private Map<Request, Object> requestDailyData()
    {
        ArrayList<Request> arraylist = new ArrayList<Request>();
        // Defaults to 0 when no daily request has been recorded yet.
        long l = prefs.getLong("daily_request_last_time", 0L);

        if (!DateUtils2.isToday(l)){
            android.content.SharedPreferences.Editor editor = prefs.edit();
            // Stamped before the request is sent, so if execute throws the day still counts as
            // done and nothing is retried until the date changes.
            editor.putLong("daily_request_last_time", System.currentTimeMillis());
            SharedPreferencesUtils.apply(editor);
            arraylist.add(new UpdatePropertyRequest(AppEnvironment.versionName, AppEnvironment.channel));
            arraylist.add(new UpdateInfoRequest(AppEnvironment.versionCode, AppEnvironment.channel));
            arraylist.add(new SplashListRequest(1L, AppEnvironment.versionName, AppEnvironment.screenWidth, AppEnvironment.screenHeight));
            arraylist.add(new SmsModeRequest());
            // Sends all four requests as one combo; the result map is keyed by each request
            // object, which onPostExecute uses to tell the results apart.
            ComboRequest comborequest = new ComboRequest(arraylist);
            try
            {
                if (false) {
                    throw (IOException) null;
                }
                return comborequest.execute(Request.Origin.NET);
            }
            catch (IOException ioexception)
            {
                // The error is only logged; the null returned below makes onPostExecute skip all
                // processing.
                ioexception.printStackTrace();
            }
        }
        // Also reached when the requests already ran today, so onPostExecute sees null and does
        // nothing.
        return null;
    }

    @Override
    protected final Object doInBackground(Object... aobj)
    {
        return requestDailyData();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Map map = (Map) obj;
        super.onPostExecute(map);
        MainFlipperActivity mainflipperactivity = activityRef.get();

        // Nothing is applied if the activity has been collected or no request was made.
        if (mainflipperactivity != null && map != null){
            android.content.SharedPreferences.Editor editor = prefs.edit();
            VersionCombo versioncombo = new VersionCombo();
            Map.Entry entry;
            for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();)
            {
                entry = (Map.Entry)iterator.next();

                // A value that is an Exception marks a failed part; it is skipped, so that part
                // writes nothing and its earlier stored state stays as it was.
                if (!(entry.getValue() instanceof Exception)){
                    if (entry.getKey() instanceof UpdatePropertyRequest){
                        versioncombo.setUpdateProperties((UpdateProperties)entry.getValue());
                    }

                    if (entry.getKey() instanceof UpdateInfoRequest){
                        versioncombo.setVersionInfo((VersionInfo)entry.getValue());
                    }

                    if (entry.getKey() instanceof SplashListRequest){
                        List list = (List)entry.getValue();
                        // The controller receives the list even when it is null or empty; only a
                        // non-empty list starts an image download.
                        mainflipperactivity.splashCtrl.setSplashes(list);

                        if (list != null && !list.isEmpty())
                            (new SplashImageDownloadTask(mainflipperactivity.splashCtrl)).execute();
                    }

                    if (entry.getKey() instanceof SmsModeRequest){
                        SmsModeRequest.SmsMode smsmode = (SmsModeRequest.SmsMode)entry.getValue();

                        // A successful but null mode is stored as 0, while a failed request writes
                        // no sms_mode at all.
                        if (smsmode != null){
                            editor.putInt("sms_mode", smsmode.needsmsmo);
                        } else{
                            editor.putInt("sms_mode", 0);
                        }
                    }
                }
            }
            // All preference writes made in the loop are committed together here.
            SharedPreferencesUtils.apply(editor);
            // If either update part failed or returned null, nothing is stored and no update check
            // runs; the force flag comes from the update properties.
            if (versioncombo.getUpdateProperties() != null && versioncombo.getVersionInfo() != null){
                updateCtrl.store(versioncombo);
                updateCtrl.storeLastTime();
                UpdateProperties updateproperties = versioncombo.getUpdateProperties();
                (new UpdateChecker(mainflipperactivity, versioncombo.getVersionInfo(), updateproperties.force, true)).checkoutUpdate();
            }
        }
    }

    @Override
    public final void run()
    {
        // An AsyncTask can be executed only once, so each run needs a fresh instance.
        this.execute();
    }
}
