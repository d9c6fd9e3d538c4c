/*
 * Passes text through two native routines and reads the outcome back from fields. Each public
 * method encodes the text as UTF-8 bytes, keeps them in inputBytes and passes them with the mode
 * to the native call. It then decodes the byte array the native side left in a (encrypt) or b
 * (decrypt) as UTF-8.
 */
package com.gardatec.android.jni;

public class Encrypt {
    // Result fields filled in by the native library
    private byte[] a;
    private byte[] b;
    private byte[] inputBytes;

    private native boolean decrypt_des(int mode, byte[] data);

    private native boolean encrypt_des(int mode, byte[] data);

    public final String encrypt(int mode, String text) {
        String result = null;
        // Empty text, an encoding failure or a missing result all give null; null text throws
        // NullPointerException here.
        if (text.length() > 0) {
            try {
                this.inputBytes = text.getBytes("UTF-8");
            } catch (Exception e) {
                return result;
            }

            // A result is returned only when the native call reports true and a is non-null.
            if (this.encrypt_des(mode, this.inputBytes) && this.a != null) {
                try {
                    result = new String(this.a, "UTF-8");
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    public final String decrypt(int mode, String text) {
        String result = null;
        if (text.length() > 0) {
            try {
                this.inputBytes = text.getBytes("UTF-8");
            } catch (Exception e) {
                return result;
            }

            this.decrypt_des(mode, this.inputBytes);
            // Here the outcome rests on b alone; the boolean from the native call is not used.
            if (this.b != null) {
                try {
                    result = new String(this.b, "UTF-8");
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    static {
        // Runs once when the class is initialized, so the native methods are bound before any
        // instance can call them.
        System.loadLibrary("tenpay_utils");
    }
}
