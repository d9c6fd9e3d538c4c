/*
 * Static helpers with no state beyond one shared SecureRandom. They are RSA encryption with a
 * public key given as hex of its X.509 DER form (output is upper-case hex), a random 24-character
 * key, Triple-DES encryption of bytes with raw key bytes, and Base64 without line breaks. None of
 * the methods calls another.
 */
package com.dallanex.creditcard.android;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Encryption of the card-pay requests: RSA with the service's public key (hex of its X.509 form)
 * for keys and card data, Triple-DES with a fresh key per request for the parameters.
 */
public class CryptoUtil {
    private static final String KEY_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** RSA of the UTF-8 text as upper-case hex, or null when the key is no RSA public key. */
    public static String encrypt(String text, String publicKeyHex) {
        try {
            // Two hex digits per byte; an odd trailing digit is dropped, and a pair that is not
            // hex throws into the catch below.
            byte[] der = new byte[publicKeyHex.length() / 2];
            for (int i = 0; i < der.length; i++) {
                der[i] = (byte) Integer.parseInt(publicKeyHex.substring(2 * i, 2 * i + 2), 16);
            }
            // A key that is not a valid X.509 RSA key throws here, and the method returns null.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            StringBuilder hex = new StringBuilder();
            // PKCS#1 padding limits the text to the key size in bytes minus 11, e.g. 117 bytes for
            // a 1024-bit key; longer text throws, and the method returns null.
            for (byte b : cipher.doFinal(text.getBytes("UTF-8"))) {
                // The mask keeps the value in 0 to 255, so negative bytes print as two digits,
                // e.g. -1 as FF.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            LogUtil.error("CryptoUtil", "RSA加密失败:" + e);
            return null;
        }
    }

    /** A fresh 24-character Triple-DES key. */
    public static String generateKey() {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            // Uniform pick from 62 ASCII characters; each is one byte, so the string's bytes are
            // exactly the 24 bytes a DESedeKeySpec needs.
            key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return key.toString();
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        // DESedeKeySpec uses the first 24 bytes of key and throws if fewer are given.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
        return cipher.doFinal(data);
    }

    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on one line, so it fits into a single request field.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
