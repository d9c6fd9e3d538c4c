/*
 * Packs the cached uuid from UuidManager, the current time and a per-process counter into a
 * 31-byte record, encrypts it with AES and returns it as uppercase hex. getDeviceIDFromUUID turns
 * the hex back into bytes, decrypts them and reads the uuid back out. Both methods share the byte
 * layout, the check on the high nibble of byte 0, and the length in the low five bits of byte 1.
 */
package com.sankuai.common.uuid;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class MTUUIDGenerater {
    
    /**
     * Counter shared by every call in the process; only its low 16 bits are written, so written
     * values repeat every 65536 calls.
     */
    private static AtomicInteger sequence = new AtomicInteger(0);
    
    static String createUUID(Context context) {
        try {
            // Layout: version, flags | id length, up to 20 id bytes, 6 time bytes, 0xff, 2 sequence bytes
            byte[] validBytes = new byte[31];
            validBytes[0] = (byte)0x13;
            validBytes[1] = 32;
            byte[] uuidBytes = UuidManager.getInstance(context).getCachedUuid().getBytes("UTF-8");
            int reservedBytes = 20;
            // The uuid is cut to the 20 bytes before the time field; the cut counts bytes, so a
            // multi-byte UTF-8 character can be split.
            int uuidLength = reservedBytes < uuidBytes.length ? reservedBytes : uuidBytes.length;
            for (int i = 0; i < uuidLength; i++) {
                validBytes[i + 2] = uuidBytes[i];
            }
            // The length sits in the low five bits beside the 32 flag bit: a 20-byte uuid gives 32
            // | 20 = 52, and decoding masks with 0x1f to get 20 back.
            validBytes[1] |= uuidLength;
            long currentTime = System.currentTimeMillis();
            for (int i = 0; i < 6; i++) {
                // Writes the low 48 bits of the millisecond time, least significant byte first.
                validBytes[22 + i] = (byte)(currentTime & 0xff);
                currentTime >>= 8;
            }
            int inc = sequence.getAndIncrement();
            validBytes[28] = (byte)0xff;
            validBytes[29] = (byte)(inc & 0xff);
            validBytes[30] = (byte)((inc >> 8) & 0xff);
            byte[] cleartext = validBytes;
            String key = "YOUR_AES_KEY_16B";
            if(cleartext == null || key == null || key.length() != 16) {
                throw new NullPointerException("Input string is null");
            }
            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");  
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            // 31 bytes pad to 32 under PKCS5, so the result is 64 hex characters.
            return new String(toHex(cipher.doFinal(cleartext)));
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            // On any failure the stack trace text is passed to UuidManager.setCustomUuid and null
            // is returned.
            UuidManager.setCustomUuid(sw.toString());
            return null;
        }
    }
    
    static String getDeviceIDFromUUID(String encrypted) {
        try {
            byte[] encryptedBytes = encrypted.getBytes("ASCII");
            int encryptedLength = encryptedBytes.length;
            // Each byte needs two hex digits, so an odd length cannot be decoded; this, a bad
            // digit or a decryption error all end in the catch and a null result.
            if (encryptedLength % 2 != 0) {
                throw new IllegalArgumentException("illegal bytes length");
            }
            byte[] cipherbytes = new byte[encryptedLength / 2];
            for (int i = 0; i < encryptedBytes.length; i += 2) {
                byte by = Integer.valueOf(new String(encryptedBytes, i, 2), 16).byteValue();
                cipherbytes[(i / 2)] = by;
            }
            byte[] cleartext = cipherbytes;
            String key = "YOUR_AES_KEY_16B";
            if(cleartext == null || key == null || key.length() != 16) {
                throw new NullPointerException("Input string is null");
            }
            byte[] raw = key.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");  
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");  
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] bytes = cipher.doFinal(cleartext);
            // The 0x13 written by createUUID passes this high-nibble check; any other value gives
            // "error uuid" instead of null.
            if ((bytes[0] & 0xf0) == 0x10) {
                int length = 0x1f & bytes[1];
                byte[] uuidBytes = new byte[length];
                for (int i = 0; i < length; i++) {
                    uuidBytes[i] = bytes[i + 2];
                }
                return new String(uuidBytes, "UTF-8");
            } else {
                return "error uuid";
            }
        } catch (UnsupportedEncodingException uee) {
        } catch (Exception e) {
        }
        return null;
    }
    
    private static String toHex(byte[] buf) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xff);
            // Pads one-digit values, so 0x0a becomes "0A" and every byte takes exactly two
            // characters.
            if (hex.length() == 1) {
                result.append("0");
            }
            result.append(hex);
        }
        return result.toString().toUpperCase();
    }
    
}
