/*
 * Asks a server for a new uuid on a background thread and, when the reply holds one that passes
 * UuidManager2.isInvalidUuid, stores it and the current time in local storage and in each package
 * PackageScanner returns. Every failure is printed and dropped, so nothing is retried and the
 * caller gets no result.
 */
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

final class RegisterThread extends Thread
{
  final Context context;

  RegisterThread(Context ctx)
  {
    this.context = ctx;
  }

  @Override
  public final void run()
  {
    String packageName = "";
    String versionName = "";
    // If the package lookup throws, versionCode falls back to 0 and versionName stays empty, so
    // the user agent can still be built.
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
      versionCode = 0;
    }
    // The three literal zeros fill the %dx%d and following %d slots, e.g. brand B, release 9,
    // product P, version 1.2 with code 12 gives "B-9-P-0x0-0-1.2-12-<devid>-<package>".
    String userAgent = String.format("%s-%s-%s-%dx%d-%d-%s-%d-%s-%s", Build.BRAND, Build.VERSION.RELEASE, Build.PRODUCT, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), versionName, Integer.valueOf(versionCode), deviceId, packageName);
    Map<String, String> formData = new HashMap<String, String>();
    formData.put("devid", deviceId);
    formData.put("ctype", "android");
    String response = HttpRequester.postRequest(this.context, "https://api.service.example/uuid/v1/register", formData, userAgent);
    try
    {
      // A reply that is not JSON throws JSONException and is only printed; a missing "uuid" key
      // gives "", which isInvalidUuid rejects.
      String uuid = new JSONObject(response).optString("uuid");
      if (!UuidManager2.isInvalidUuid(uuid))
      {
        // Recording a nonzero upload time here makes UuidManager2.startReport skip later reports,
        // since it only starts a report while the stored time is <= 0.
        long now = System.currentTimeMillis();
        List<String> signedPackages = PackageScanner.findSignedPackages(this.context, this.context.getPackageName());
        UuidManager2.updateUuid(this.context, signedPackages, uuid);
        UuidManager2.updateUuidTime(this.context, signedPackages, now);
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
  }
}
