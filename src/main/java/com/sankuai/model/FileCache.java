/*
 * Stores and reads byte blobs as files in a "blob" folder under the app's cache directory. Each
 * file is named by the md5 of its key, so any string, such as a URL, maps to a valid file name. A
 * write replaces the whole file, and the file's modification time serves as the age of the entry.
 */
package com.sankuai.model;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import roboguice.util.Strings;

/**
 * Keeps byte blobs in the application's cache folder, one file per key (named by the key's md5).
 */
public class FileCache {
    private final File dir;

    public FileCache(Context context) {
        // Only names the folder; put creates it when it is first needed.
        this.dir = new File(context.getCacheDir(), "blob");
    }

    private File file(String key) {
        return new File(dir, Strings.md5(key));
    }

    /**
     * null when nothing is kept under the key.
     */
    public byte[] get(String key) throws IOException {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // With a non-empty buffer, InputStream.read returns -1 at the end and at least one
            // byte otherwise, so > 0 reads to the end.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public void put(String key, byte[] data) throws IOException {
        // Runs on every write, so a cleared cache directory is made again; mkdirs does nothing
        // when the folder exists.
        dir.mkdirs();
        // FileOutputStream truncates an existing file, so a put replaces the old blob.
        OutputStream out = new FileOutputStream(file(key));
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /**
     * When the blob was written, 0 when there is none.
     */
    public long lastModified(String key) {
        // File.lastModified returns 0 for a missing file.
        return file(key).lastModified();
    }
}
