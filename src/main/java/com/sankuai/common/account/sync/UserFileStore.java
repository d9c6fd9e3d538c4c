/*
 * Keeps the user string in the private file user.json under the app's files directory, with every
 * byte bit-inverted on write and inverted back on read. Both directions use the platform default
 * charset.
 */
package com.sankuai.common.account.sync;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

final class UserFileStore {
    public static void writeUser(Context context, String user) {
        if (!TextUtils.isEmpty(user)) {
            try {
                // MODE_PRIVATE replaces any earlier file, while an empty user leaves the old file
                // untouched.
                FileOutputStream out = context.openFileOutput("user.json", Context.MODE_PRIVATE);

                // stored bytes are inverted
                byte[] data = user.getBytes();
                for (int i = 0, l = data.length; i < l; i++) {
                    data[i] ^= 0xffffffff;
                }

                out.write(data);
                out.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns false when the file is absent or can't be deleted.
     */
    public static boolean deleteUser(Context context) {
        String userFile = getUserFilePath(context);
        return new File(userFile).delete();
    }

    /**
     * Inverts the array in place and returns that same array, so applying it twice restores the
     * input.
     */
    private static byte[] xorBytes(byte[] data) {
        for (int i = 0, l = data.length; i < l; i++) {
            data[i] ^= 0xffffffff;
        }
        return data;
    }

    public static String readUser(Context context) {
        String userFile = getUserFilePath(context);
        File file = new File(userFile);
        // A missing file reads as empty, the same result a read failure gives.
        if (!file.exists()) {
            return "";
        }

        byte[] buff;
        try {
            FileInputStream fin = context.openFileInput("user.json");
            // The buffer is sized from available(), and the byte count returned by the single read
            // call is ignored.
            int length = fin.available();

            buff = new byte[length];
            fin.read(buff);
            fin.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }

        String jsondata = new String(xorBytes(buff));
        return jsondata;
    }

    private static String getUserFilePath(Context context) {
        File filesDir = context.getFilesDir();
        return filesDir.getAbsolutePath() + File.separator + "user.json";
    }
}
