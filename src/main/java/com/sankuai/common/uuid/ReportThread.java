/*
 * Sends an already known uuid to a server on a background thread, retrying until the reply's
 * status is "ok" or three attempts have run. On success the current time is stored as the upload
 * time locally and in the packages PackageScanner returns, which stops UuidManager2.startReport
 * from starting another report.
 */
package com.sankuai.common.uuid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;

import com.sankuai.common.utils.UniqueDeviceId;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ReportThread extends Thread
{
  final Context context;
  /**
   * Uuid handed over by startReport; the same value is sent on every attempt.
   */
  final String uuid;

  ReportThread(Context ctx, String uuidToReport)
  {
    this.context = ctx;
    this.uuid = uuidToReport;
  }

  @Override
  public final void run()
  {
    String packageName = "";
    String versionName = "";
    int versionCode;
    String deviceId = UniqueDeviceId.getDeviceId(this.context);
    try
    {
      packageName = this.context.getPackageName();
      PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(packageName, 16384);
      versionName = packageInfo.versionName;
      versionCode = packageInfo.versionCode;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // A failed package lookup leaves versionName empty and versionCode at 0 rather than ending
      // the thread.
      versionCode = 0;
    }
    String userAgent = String.format("%s-%s-%s-%dx%d-%d-%s-%d-%s-%s", Build.BRAND, Build.VERSION.RELEASE, Build.PRODUCT, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), versionName, Integer.valueOf(versionCode), deviceId, packageName);
    // Up to three attempts, 30 seconds apart.
    for (int attempt = 0; attempt < 3; attempt++)
    {
      // The form is rebuilt on each attempt with the same three fields.
      Map<String, String> formData = new HashMap<String, String>();
      formData.put("devid", deviceId);
      formData.put("ctype", "android");
      formData.put("uuid", this.uuid);
      String response = HttpRequester.postRequest(this.context, "https://api.service.example/uuid/v1/report", formData, userAgent);
      try
      {
        // Matches "ok" in any letter case; any other status, a missing status or an unparsable
        // reply falls through to the sleep and the next attempt.
        if ("ok".equalsIgnoreCase(new JSONObject(response).optString("status")))
        {
          long now = System.currentTimeMillis();
          List<String> signedPackages = PackageScanner.findSignedPackages(this.context, this.context.getPackageName());
          UuidManager2.updateUuidTime(this.context, signedPackages, now);
          // Returning skips the sleep, so a success ends the thread at once.
          return;
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // Runs after every failed attempt, the third included, so a thread that never succeeds lasts
      // about 90 seconds plus request time.
      SystemClock.sleep(30000L);
    }
  }
}
