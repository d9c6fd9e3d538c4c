package com.sankuai.common.uuid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.sankuai.common.utils.UniqueDeviceId;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server once for a uuid, with no retry. A valid one is stored everywhere and stamped as
 * reported.
 */
final class RegisterThread extends Thread
{
  final Context context;

  RegisterThread(Context paramContext)
  {
    this.context = paramContext;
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
    String str6 = String.format("%s-%s-%s-%dx%d-%d-%s-%d-%s-%s", Build.BRAND, Build.VERSION.RELEASE, Build.PRODUCT, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), str3, Integer.valueOf(i), str2, str1);
    Map<String, String> localHashMap = new HashMap<String, String>();
    localHashMap.put("devid", str2);
    localHashMap.put("ctype", "android");
    String str7 = HttpRequester.postRequest(this.context, "https://api.service.example/uuid/v1/register", localHashMap, str6);
    try
    {
      // A missing field gives "", which fails the 64-hex check, so nothing is stored.
      String str8 = new JSONObject(str7).optString("uuid");
      // The reply must also decode to UuidManager's cached uuid, or it is dropped.
      if (!UuidManager2.isInvalidUuid(str8))
      {
        long l = System.currentTimeMillis();
        List<String> localList = PackageScanner.findSignedPackages(this.context, this.context.getPackageName());
        UuidManager2.updateUuid(this.context, localList, str8);
        // Stamping the time right after storing marks this uuid as reported, so startReport will
        // not send it again.
        UuidManager2.updateUuidTime(this.context, localList, l);
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    catch (Exception localException2)
    {
      localException2.printStackTrace();
    }
  }
}
