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

/**
 * Sends this uuid to the server and, on an "ok" status, stamps the current time locally and in
 * every signed package.
 */
final class ReportThread extends Thread
{
  final Context context;
  final String uuid;

  ReportThread(Context paramContext, String paramString)
  {
    this.context = paramContext;
    this.uuid = paramString;
  }

  @Override
  public final void run()
  {
    String str1 = "";
    String str3 = "";
    int i;
    String str2 = UniqueDeviceId.getDeviceId(this.context);
    try
    {
      str1 = this.context.getPackageName();
      PackageInfo localPackageInfo = this.context.getPackageManager().getPackageInfo(str1, 16384);
      str3 = localPackageInfo.versionName;
      i = localPackageInfo.versionCode;
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
      i = 0;
    }
    // The three zero slots are fixed. For example: "BRAND-4.4-PRODUCT-0x0-0-1.2-12-devid-pkg".
    String str4 = String.format("%s-%s-%s-%dx%d-%d-%s-%d-%s-%s", Build.BRAND, Build.VERSION.RELEASE, Build.PRODUCT, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), str3, Integer.valueOf(i), str2, str1);
    // Up to three attempts, 30 seconds apart.
    for (int k = 0; k < 3; k++)
    {
      Map<String, String> localHashMap = new HashMap<String, String>();
      localHashMap.put("devid", str2);
      localHashMap.put("ctype", "android");
      localHashMap.put("uuid", this.uuid);
      String str7 = HttpRequester.postRequest(this.context, "https://api.service.example/uuid/v1/report", localHashMap, str4);
      try
      {
        // Only status "ok", in any case, ends the loop. A null or non-JSON reply throws and falls
        // through to the retry.
        if ("ok".equalsIgnoreCase(new JSONObject(str7).optString("status")))
        {
          long l = System.currentTimeMillis();
          List<String> localList = PackageScanner.findSignedPackages(this.context, this.context.getPackageName());
          UuidManager2.updateUuidTime(this.context, localList, l);
          return;
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      // Also sleeps after the last failed attempt before the thread ends.
      SystemClock.sleep(30000L);
    }
  }
}
