/*
 * Stores the user string in the private app file user.json, inverting every byte on write and
 * again on read so the stored bytes differ from the text. setUserFile, getUserFile and
 * deleteUserFile all resolve the same path under getFilesDir.
 */
package com.sankuai.common.account.sync;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class SankuaiAccountUtils {
    
    private static final String FILE_NAME = "user.json"; 
    
    public static boolean existUserFile(Context context){
        final String filePath = getUserFilePath(context);
        File file = new File(filePath);
        return file.exists();
    }
    
    public static boolean deleteUserFile(Context context){
        final String filePath = getUserFilePath(context);
        File file = new File(filePath);
        return file.delete();        
    }

    public static void setUserFile(Context context, String userFile){
        // Empty input returns early and leaves any existing file unchanged.
        if (TextUtils.isEmpty(userFile)) return;
        try {
            // MODE_PRIVATE replaces the whole file rather than appending to it.
            final FileOutputStream fos = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            // getBytes here and new String in getUserFile both use the platform default charset,
            // so the round trip relies on the two matching.
            byte[] bytes = userFile.getBytes();
            encrypt(bytes);
            fos.write(bytes);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
    
    public static String getUserFile(Context context){
        if (!existUserFile(context)) return "";
        try {
            final FileInputStream fis = context.openFileInput(FILE_NAME);
            // available() is taken as the whole length of the local file to size the buffer.
            final byte[] bytes = new byte[fis.available()];
            fis.read(bytes);
            fis.close();
            decrypt(bytes);
            return new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * XOR with all ones flips every bit: 'A' (0x41) becomes 0xBE, and running the same loop again
     * restores 0x41, which is why decrypt is identical. The array is changed in place and the same
     * array is returned.
     */
    private static byte[] encrypt(byte[] bytes){
        for (int i = 0, len = bytes.length; i < len; i++){
            bytes[i] = (byte)(bytes[i] ^ 0xFFFFFFFF);
        }
        return bytes;
    }
    
    private static byte[] decrypt(byte[] bytes){
        for (int i = 0, len = bytes.length; i < len; i++){
            bytes[i] = (byte)(bytes[i] ^ 0xFFFFFFFF);
        }
        return bytes;
    }

    private static String getUserFilePath(Context context) {
        String basePath = context.getFilesDir().getAbsolutePath();
        String filePath = basePath + File.separator + FILE_NAME;
        return filePath;
    }
    
}
