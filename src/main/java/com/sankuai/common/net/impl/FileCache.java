/*
 * Caches one response body per key as a file named by the MD5 of the key. The external app folder
 * is tried first and the internal cache folder second. Callers set the key with setKey, and the
 * age limit with setValidity, before any other call, because every method hashes the key field
 * again. save writes externally when storage is mounted and falls back to internal storage if that
 * file cannot be opened. Readers take the external copy when it exists and is readable, else the
 * internal one.
 */
package com.sankuai.common.net.impl;

import android.content.Context;
import android.os.Environment;

import com.sankuai.common.net.Cache;
import com.sankuai.common.utils.FileUtils;
import com.sankuai.common.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import roboguice.util.Ln;
import roboguice.util.Strings;

/**
 * 根据ResponseStream配置完成数据缓存(优先存储在SD上Cache磁盘)
 */
public final class FileCache implements Cache
{
    /**
     * cacheDir is the app's internal cache folder; externalDir is /Android/data/<package>/cache/
     * under the external storage root, which need not exist while storage is unmounted.
     */
    private final File cacheDir, externalDir;
    private String     key;
    /**
     * Age limit in milliseconds, compared with the file's age in isExpired; it stays 0 until
     * setValidity is called.
     */
    private long maxAge;

    public FileCache(Context context)
    {
        cacheDir = context.getCacheDir();
        String pathDir = String.format("/Android/data/%s/cache/", context.getPackageName());
        externalDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + pathDir);
        // The folder is only created while storage is mounted; if it is still missing later,
        // opening a file there fails and save falls back to internal storage.
        if (!(externalDir.exists()) && FileUtils.isSdcardValid())
        {
            externalDir.mkdirs();
        }
    }

    @Override
    public final InputStream get()
    {
        String key = Strings.md5(this.key);
        File file = new File(externalDir, key);
        // An external copy that exists but cannot be read is passed over for the internal one;
        // null comes back when neither can be opened.
        if (!file.exists() || !file.canRead())
        {
            file = new File(cacheDir, key);
        }
        if (file.exists() && file.canRead())
        {
            try
            {
                return new FileInputStream(file);
            }
            catch (final FileNotFoundException e)
            {
            }
        }
        return null;
    }

    @Override
    public final Cache setValidity(long timeout)
    {
        maxAge = timeout;
        return this;
    }

    @Override
    public final Cache setKey(String key)
    {
        this.key = key;
        return this;
    }

    @Override
    public final void save(InputStream body)
    {
        final String key = Strings.md5(Strings.toString(this.key));
        OutputStream fos = null;
        File file = null;
        if (FileUtils.isSdcardValid())
        {
            file = new File(externalDir, key);
            try
            {
                fos = new FileOutputStream(file);
            }
            catch (final FileNotFoundException e)
            {
            }
        }
        // Reached when storage is unmounted or the external file could not be opened, for example
        // because its folder is missing.
        if (fos == null)
        {
            file = new File(cacheDir, key);
            try
            {
                fos = new FileOutputStream(file);
            }
            catch (final FileNotFoundException e)
            {
            }
        }
        if (fos != null)
        {
            try
            {
                // The body stream is read to its end but never closed here, so the caller still
                // owns it.
                IOUtils.copy(body, fos);
            }
            catch (final IOException e)
            {
                // A failed copy removes the partial file so get and hasCache do not serve a
                // truncated body; the close in finally then runs a second time, which is harmless
                // for a closed stream.
                Ln.d(e);
                IOUtils.close(fos);
                file.delete();
            }
            finally
            {
                IOUtils.close(fos);
            }
        }
    }

    @Override
    public final boolean hasCache()
    {
        boolean result = true;
        String key = Strings.md5(this.key);
        File file = new File(externalDir, key);
        if (!file.exists() || !file.canRead())
        {
            file = new File(cacheDir, key);
            if (!file.exists() || !file.canRead())
            {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final boolean isExpired()
    {
        boolean done = true;
        String key = Strings.md5(this.key);
        File file = new File(externalDir, key);
        if (!file.exists() || !file.canRead())
        {
            file = new File(cacheDir, key);
        }
        if (file.exists() && file.canRead())
        {
            // Example: maxAge 60000 and a file written 90 s ago gives 90000 > 60000, so it is
            // expired; with no readable copy the result stays true.
            done = (System.currentTimeMillis() - file.lastModified()) > maxAge;
        }
        return done;
    }

    @Override
    public final void removeCache()
    {
        String key = Strings.md5(this.key);
        File file = new File(externalDir, key);
        // Both copies are removed, since a leftover external copy would still be found first by
        // get.
        if (file.exists() && file.canWrite())
        {
            file.delete();
        }
        file = new File(cacheDir, key);
        if (file.exists() && file.canWrite())
        {
            file.delete();
        }
    }

    /**
     * 取缓存时刻
     */
    @Override
    public final long getLastModified()
    {
        // 0 means no readable copy; otherwise milliseconds since the epoch from File.lastModified.
        long length = 0;
        String key = Strings.md5(this.key);
        File file = new File(externalDir, key);
        if (!file.exists() || !file.canRead())
        {
            file = new File(cacheDir, key);
        }
        if (file.exists() && file.canRead())
        {
            length = file.lastModified();
        }
        return length;
    }
}
