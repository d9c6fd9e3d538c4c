package com.sankuai.common.uuid;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.sankuai.common.utils.FileUtils;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps one uuid in app preferences, in a file on external storage and in the providers of other
 * packages. An invalid value is cleared wherever it is read.
 */
final class UuidManager2
{
  private static String getUuidFilePath()
  {
    String str = Environment.getExternalStorageDirectory().getPath();
    // The separator is added only when missing, so "/sdcard" and "/sdcard/" both give
    // "/sdcard/Android/.mtuuid".
    if (!str.endsWith(File.separator))
      str = str + File.separator;
    return str + "Android/.mtuuid";
  }

  static final String loadUuid(Context paramContext)
  {
    String str = UuidPreferences.getInstance(paramContext.getApplicationContext()).getUuid();
    // An empty value skips the check. An invalid one is wiped together with its upload time, so
    // startReport will report again.
    if ((!TextUtils.isEmpty(str)) && (isInvalidUuid(str)))
    {
      str = "";
      saveUuid(paramContext, "");
      saveUuidTime(paramContext, 0L);
    }
    return str;
  }

  static final void saveUuidTime(Context paramContext, long paramLong)
  {
    UuidPreferences.getInstance(paramContext.getApplicationContext()).setUploadTime(paramLong);
  }

  static final void saveUuid(Context paramContext, String paramString)
  {
    UuidPreferences.getInstance(paramContext.getApplicationContext()).setUuid(paramString);
  }

  static final void updateUuidTime(Context paramContext, List<String> paramList, long paramLong)
  {
    // The local time is saved even when no other package is listed.
    saveUuidTime(paramContext, paramLong);
    if ((paramList == null) || (paramList.size() == 0))
      return;
    ContentResolver localContentResolver = paramContext.getContentResolver();
    // Each package is updated on its own, so a failing provider does not stop the others.
    for (String str : paramList)
      try
      {
        Uri localUri = MTCommonDataProvider.getUri(str, 4);
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("time", Long.valueOf(paramLong));
        localContentResolver.update(localUri, localContentValues, null, null);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      catch (Error localError)
      {
        localError.printStackTrace();
      }
  }

  static final void updateUuid(Context paramContext, List<String> paramList, String paramString)
  {
    // The uuid goes to preferences and the file before any provider.
    saveUuid(paramContext, paramString);
    saveFileUuid(paramString);
    if ((paramList == null) || (paramList.size() == 0))
      return;
    ContentResolver localContentResolver = paramContext.getContentResolver();
    for (String str : paramList)
      try
      {
        Uri localUri = MTCommonDataProvider.getUri(str, 2);
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("uuid", paramString);
        localContentResolver.update(localUri, localContentValues, null, null);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      catch (Error localError)
      {
        localError.printStackTrace();
      }
  }

  // A uuid is valid only if it is 64 hex characters and decodes to the cached value.
  static boolean isInvalidUuid(String paramString)
  {
    // Starts as invalid, so a null input, a decode failure or any other exception leaves it
    // invalid.
    boolean bool = true;
    try
    {
      Matcher localMatcher = Pattern.compile("^[a-fA-F0-9]{64}$").matcher(paramString);
      String str = MTUUIDGenerater.getDeviceIDFromUUID(paramString);
      // Passing needs all three: exactly 64 hex characters, a non-null decode, and a match with
      // the cached uuid.
      if ((localMatcher.find()) && (str != null) && (str.equals(UuidManager.getCachedUuid())))
        bool = false;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return bool;
  }

  private static String loadFileUuid()
  {
    String str;
    // Returns null when storage is unavailable. Returns "" when the file held an invalid uuid,
    // which is also erased.
    if (FileUtils.isSdcardValid())
    {
      str = FileUtils.readFile(getUuidFilePath());
      if (!TextUtils.isEmpty(str))
      {
        str = str.trim();
        if (isInvalidUuid(str))
        {
          str = "";
          saveFileUuid("");
        }
      }
    }
    else
    {
      str = null;
    }
    return str;
  }

  /**
   * The file copy wins over preferences. Whichever side has a value is copied to the other so both
   * agree.
   */
  static final String getUuid(Context paramContext)
  {
    String str;
    if (FileUtils.isSdcardValid())
    {
      str = loadFileUuid();
      if (TextUtils.isEmpty(str))
      {
        str = loadUuid(paramContext);
        if (!TextUtils.isEmpty(str))
          saveFileUuid(str);
      }
      else
      {
        saveUuid(paramContext, str);
      }
    }
    else
    {
      str = loadUuid(paramContext);
    }
    return str;
  }

  /**
   * Returns the first column of the first row. Returns null with no cursor, no rows or any
   * failure. The cursor is always closed.
   */
  static final String queryUuid(Context context, String appid) {
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(MTCommonDataProvider.getUri(appid, 0), null, null, null, null);
      String uuid = null;
      if (cursor != null) {
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();
          uuid = cursor.getString(0);
        }
      }
      return uuid;
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    } catch (Error e) {
      e.printStackTrace();
      return null;
    } finally {
      if ((cursor != null) && (!cursor.isClosed())) {
        cursor.close();
      }
    }
  }

  private static void saveFileUuid(String paramString)
  {
    if (FileUtils.isSdcardValid())
    {
      String str = getUuidFilePath();
      FileUtils.createFileFolder(str);
      FileUtils.writeFile(str, paramString, false);
    }
  }

  /**
   * Synchronized, but every call still starts a new thread.
   */
  static final synchronized void startRegister(Context paramContext)
  {
    Context localContext = paramContext.getApplicationContext();
    new RegisterThread(localContext).start();
  }

  static final synchronized void startReport(Context paramContext, String paramString)
  {
    Context localContext = paramContext.getApplicationContext();
    // Reports only while no upload time is recorded. A successful report stores one and stops
    // further reports.
    if (UuidPreferences.getInstance(localContext.getApplicationContext()).getUploadTime() <= 0L)
      new ReportThread(localContext, paramString).start();
  }
}
