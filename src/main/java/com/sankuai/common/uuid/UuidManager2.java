/*
 * Keeps the uuid in two places, shared preferences through UuidPreferences and a hidden file on
 * external storage, and mirrors it and its upload time into other packages through content
 * provider URIs. getUuid is the read path: a usable card makes the file value win and be copied
 * into preferences, otherwise preferences are read and copied back to the file. Values read back
 * are checked with isInvalidUuid and a failing one is blanked where it was stored. startRegister
 * and startReport launch the threads that fetch or confirm a uuid.
 */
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

final class UuidManager2
{
  /**
   * A separator is added only when missing, so "/storage" and "/storage/" both give
   * "/storage/Android/.mtuuid".
   */
  private static String getUuidFilePath()
  {
    String path = Environment.getExternalStorageDirectory().getPath();
    if (!path.endsWith(File.separator))
      path = path + File.separator;
    return path + "Android/.mtuuid";
  }

  /**
   * An empty stored uuid is returned unchanged; a nonempty one that fails the check is wiped along
   * with its time, so the caller gets "" and startReport later sees a time of 0.
   */
  static final String loadUuid(Context context)
  {
    String uuid = UuidPreferences.getInstance(context.getApplicationContext()).getUuid();
    if ((!TextUtils.isEmpty(uuid)) && (isInvalidUuid(uuid)))
    {
      uuid = "";
      saveUuid(context, "");
      saveUuidTime(context, 0L);
    }
    return uuid;
  }

  static final void saveUuidTime(Context context, long time)
  {
    UuidPreferences.getInstance(context.getApplicationContext()).setUploadTime(time);
  }

  static final void saveUuid(Context context, String uuid)
  {
    UuidPreferences.getInstance(context.getApplicationContext()).setUuid(uuid);
  }

  /**
   * The local time is saved even when the package list is null or empty; each package is updated
   * on its own, and any Exception or Error only skips that package.
   */
  static final void updateUuidTime(Context context, List<String> packages, long time)
  {
    saveUuidTime(context, time);
    if ((packages == null) || (packages.size() == 0))
      return;
    ContentResolver resolver = context.getContentResolver();
    for (String packageName : packages)
      try
      {
        Uri uri = MTCommonDataProvider.getUri(packageName, 4);
        ContentValues values = new ContentValues();
        values.put("time", Long.valueOf(time));
        resolver.update(uri, values, null, null);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      catch (Error error)
      {
        error.printStackTrace();
      }
  }

  /**
   * Preferences and the file are written before the package loop, so the local copies are set even
   * if every provider update fails.
   */
  static final void updateUuid(Context context, List<String> packages, String uuid)
  {
    saveUuid(context, uuid);
    saveFileUuid(uuid);
    if ((packages == null) || (packages.size() == 0))
      return;
    ContentResolver resolver = context.getContentResolver();
    for (String packageName : packages)
      try
      {
        Uri uri = MTCommonDataProvider.getUri(packageName, 2);
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        resolver.update(uri, values, null, null);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      catch (Error error)
      {
        error.printStackTrace();
      }
  }

  // A uuid is valid only if it is 64 hex characters and decodes to the cached value.
  static boolean isInvalidUuid(String uuid)
  {
    // Starts as invalid so any exception, such as a null uuid reaching the matcher, makes the
    // method return true.
    boolean invalid = true;
    try
    {
      Matcher matcher = Pattern.compile("^[a-fA-F0-9]{64}$").matcher(uuid);
      String decoded = MTUUIDGenerater.getDeviceIDFromUUID(uuid);
      // All three must hold: 63 hex characters fails the pattern, and a well-formed value whose
      // decoded form differs from UuidManager.getCachedUuid() is still invalid.
      if ((matcher.find()) && (decoded != null) && (decoded.equals(UuidManager.getCachedUuid())))
        invalid = false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return invalid;
  }

  /**
   * Returns null when the card is unusable, "" when the file content fails the check (the file is
   * blanked too), otherwise the trimmed content or whatever empty value readFile gave.
   */
  private static String loadFileUuid()
  {
    String uuid;
    if (FileUtils.isSdcardValid())
    {
      uuid = FileUtils.readFile(getUuidFilePath());
      if (!TextUtils.isEmpty(uuid))
      {
        // Trimming drops whitespace such as a trailing newline before the 64-character pattern is
        // applied.
        uuid = uuid.trim();
        if (isInvalidUuid(uuid))
        {
          uuid = "";
          saveFileUuid("");
        }
      }
    }
    else
    {
      uuid = null;
    }
    return uuid;
  }

  static final String getUuid(Context context)
  {
    String uuid;
    if (FileUtils.isSdcardValid())
    {
      uuid = loadFileUuid();
      if (TextUtils.isEmpty(uuid))
      {
        uuid = loadUuid(context);
        if (!TextUtils.isEmpty(uuid))
          saveFileUuid(uuid);
      }
      else
      {
        // A valid file value overwrites preferences, so the file copy takes priority when the two
        // differ.
        saveUuid(context, uuid);
      }
    }
    else
    {
      uuid = loadUuid(context);
    }
    return uuid;
  }

  /**
   * Reads the first column of the first row from the given package's provider; returns null for no
   * cursor, no rows, or any Exception or Error, and the finally block closes the cursor on every
   * path.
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

  private static void saveFileUuid(String uuid)
  {
    if (FileUtils.isSdcardValid())
    {
      String path = getUuidFilePath();
      FileUtils.createFileFolder(path);
      FileUtils.writeFile(path, uuid, false);
    }
  }

  /**
   * Each call starts a new RegisterThread, so repeated calls run repeated registrations.
   */
  static final synchronized void startRegister(Context context)
  {
    Context appContext = context.getApplicationContext();
    new RegisterThread(appContext).start();
  }

  static final synchronized void startReport(Context context, String uuid)
  {
    Context appContext = context.getApplicationContext();
    // Reports only while no upload time is stored (<= 0); a successful register or report sets it
    // and so suppresses later reports.
    if (UuidPreferences.getInstance(appContext.getApplicationContext()).getUploadTime() <= 0L)
      new ReportThread(appContext, uuid).start();
  }
}
