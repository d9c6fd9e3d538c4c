/*
 * Fills the info map with device facts: an identifier, the fixed client type "android", the model,
 * the OS release, the screen size and the network type. The identifier is the telephony device id
 * when one can be read. Otherwise several device values are hashed with MD5 and the first 15
 * uppercase hex digits are kept. The lookups catch their own failures, so a report can still be
 * built.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class DeviceInfoInterceptor implements AnalyseInterceptor {
  public final Context mContext;

  public DeviceInfoInterceptor(Context context) {
    mContext = context;
  }

  public String getDeviceId() {
    String deviceId = "";
    try {
      TelephonyManager manager =
          (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
      String imei = null;
      try {
        // Reading the id can throw on some devices or without permission, so the exception is
        // caught and the id is treated as absent.
        imei = manager != null ? manager.getDeviceId() : null;
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (!TextUtils.isEmpty(imei))
        return imei.trim();

      // Uses the last digit of each Build field's length, so the same build always gives the same
      // text; for example, a BOARD of length 12 contributes "2".
      String buildInfo = "35" +
          Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
          Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
          Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
          Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
          Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
          Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
          Build.USER.length() % 10;

      String androidId = Settings.Secure.getString(mContext.getContentResolver(),
          Settings.Secure.ANDROID_ID);

      WifiManager wifiManager =
          (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
      String macAddress = null;
      if (wifiManager != null) {
        try {
          macAddress = wifiManager.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      String serial = null;
      // String concatenation turns a null part into the text "null", so absent values still add
      // fixed text to the hashed string.
      String uniquedId = imei + buildInfo + androidId + macAddress + serial;
      MessageDigest md5 = null;
      try {
        md5 = MessageDigest.getInstance("MD5");
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      }
      md5.update(uniquedId.getBytes(), 0, uniquedId.length());
      byte[] buffer = md5.digest();
      String uniqueid = "";
      // Each byte becomes two hex digits, with a 0 added in front of values up to 0xF; for
      // example, 0x0A gives "0a" and 0xC3 gives "c3", so the 16-byte digest gives 32 digits.
      for (int i = 0; i < buffer.length; i++) {
        int c = 0xFF & buffer[i];
        if (c <= 0xF) {
          uniqueid += "0";
        }
        uniqueid += Integer.toHexString(c);
      }
      uniqueid = uniqueid.toUpperCase();
      // Keeps the first 15 of the 32 digits.
      if (uniqueid.length() > 15)
        uniqueid = uniqueid.substring(0, 15);

      deviceId = uniqueid.trim();

    } catch (Exception e) {
    }
    // Any exception above, including an MD5 instance that could not be obtained, lands in the
    // empty catch and leaves deviceId empty, which becomes the fixed value "DeviceId0".
    return deviceId.length() > 0 ? deviceId : "DeviceId0";
  }

  public String getNetWork() {
    String net = "";
    ConnectivityManager connMgr =
        (ConnectivityManager) mContext
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    // Only the active network is inspected; no network, or any type other than Wi-Fi or mobile,
    // gives "".
    NetworkInfo info = connMgr.getActiveNetworkInfo();
    if (info != null) {
      int networkType = info.getType();
      if (networkType == ConnectivityManager.TYPE_WIFI) {
        net = "WIFI";
      } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
        net = "MOBILE";
      }
    }
    return net;
  }

  /**
   * When the SIM operator string contains "460", characters 3 and 4 are matched against fixed
   * codes and mapped to a carrier label, and an unmatched code gives ""; a string without "460"
   * also gives "".
   */
  public String getOperator(TelephonyManager tm) {
    String phoneCompany = "";
    String IMSI = tm.getSimOperator();
    if (IMSI != null && IMSI.contains("460")) {
      phoneCompany = IMSI.substring(3, 5);
      if ("01".equals(phoneCompany)) {
        phoneCompany = "中国联通";
      }
      else if ("03".equals(phoneCompany)) {
        phoneCompany = "中国电信";
      }
      else if ("00".equals(phoneCompany) || "02".equals(phoneCompany)) {
        phoneCompany = "中国移动";
      }
      else
        phoneCompany = "";
    }
    return phoneCompany;
  }

  public String getScreenInfo() {
    String screen = "";
    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
    // Height comes first: a display 1920 pixels high and 1080 wide gives "1920*1080".
    screen = dm.heightPixels + "*" + dm.widthPixels;
    return screen;
  }

  @Override
  public void process(Map<String, Object> info) {
    // Runs for every report through ReportTask.getContent, so the device id, including the MD5
    // path, is computed again for each upload.
    info.put("did", getDeviceId());
    info.put("ct", "android");
    info.put("dm", Build.MODEL);
    info.put("os", Build.VERSION.RELEASE);
    info.put("sc", getScreenInfo());
    info.put("net", getNetWork());
  }
}
