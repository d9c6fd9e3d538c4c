/*
 * Small file helpers: a mounted-storage check, parent-folder creation, and whole-file UTF-8 write
 * and read. The write and read report failure by returning false or null instead of throwing
 * IOException.
 */
package com.sankuai.common.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static boolean isSdcardValid() {
        // Only the fully mounted state counts; read-only or absent media give false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Makes the parent folders of the file at filePath.
     */
    public static void createFileFolder(String filePath) {
        File parent = new File(filePath).getParentFile();
        // A bare name such as "a.txt" has no parent, so nothing is made.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    public static boolean writeFile(String filePath, String content, boolean append) {
        OutputStream out = null;
        try {
            // The parent folder must already exist, else opening fails and false is returned;
            // createFileFolder makes it.
            out = new FileOutputStream(filePath, append);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.close(out);
        }
    }

    /**
     * Returns null when the file is missing or unreadable.
     */
    public static String readFile(String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            IOUtils.copy(in, out);
            // The whole file is buffered in memory before it is decoded as UTF-8.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.close(in);
        }
    }
}
