/*
 * Static helpers for the card pay screens with no shared state. They look up resource ids by name
 * at run time, build MD5 hex digests, check text against a regex and ID numbers against their
 * check character, convert Base64, build triple-DES keys, read whole files and format fen as yuan.
 * Only isValidIdCard uses the two tables below.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.Key;
import java.security.MessageDigest;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Helpers of the one-click card pay screens: resources looked up by name, hashes and keys of the
 * device seed cache, field checks and the amount shown.
 */
public final class PayUtils {

    /**
     * One weight for each of the 17 leading digits of the ID check sum, in position order.
     */
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11 to give the expected check character.
     */
    private static final String ID_CARD_CHECKS = "10X98765432";

    private static int getIdentifier(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so every wrapper
        // below gives 0 for an unknown name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getResId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /** MD5 of the UTF-8 text as lower-case hex. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes from printing as ffffff.., so each byte
                // gives exactly two hex digits, 32 in all.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when some part of text matches regex (the patterns carry their own anchors). */
    public static boolean matches(String text, String regex) {
        // Null text gives false, and the pattern is compiled anew on every call.
        return text != null && Pattern.compile(regex).matcher(text).find();
    }

    /** 15 digits, or 17 digits and the check character that their weighted sum gives. */
    public static boolean isValidIdCard(String id) {
        if (id == null) {
            return false;
        }
        // Fifteen-digit numbers pass on length and digits alone, since they have no check
        // character.
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // For example, a sum of 117 gives 117 % 11 = 7 and needs the character '5'; a remainder of
        // 2 needs X, which also matches a lower-case x.
        return Character.toUpperCase(id.charAt(17)) == ID_CARD_CHECKS.charAt(sum % 11);
    }

    public static byte[] decodeBytes(String text) {
        // Both Base64 helpers use NO_WRAP, so encoded text has no line breaks and each helper
        // undoes the other.
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String encodeBytes(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** Triple-DES key from the 24 key bytes of the server's sec_key. */
    public static Key createKey(byte[] keyBytes) throws Exception {
        // DESedeKeySpec takes the first 24 bytes and throws InvalidKeyException when fewer are
        // given.
        return SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(keyBytes));
    }

    /** The file's text, or null when it cannot be read. */
    public static String readFile(String dir, String name) {
        File file = new File(dir, name);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length; the loop repeats because one read can
            // return fewer bytes than asked, and it stops early at the end of the stream.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are decoded, using the platform's default charset.
            return new String(bytes, 0, read);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static boolean deleteFile(String path) {
        // Returns false instead of throwing when the path is missing or cannot be deleted.
        return new File(path).delete();
    }

    /** An amount in fen as yuan with two decimals: "1250" gives "12.50"; text that is no number stays as it is. */
    public static String formatFee(String fen) {
        try {
            // "5" becomes 0.05 and setScale(2) only pads zeros for whole fen. Text with a part of
            // a fen, such as "12.5", would need three decimals; setScale(2) has no rounding mode,
            // so it then throws ArithmeticException, which is not caught here.
            return new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString();
        } catch (NumberFormatException e) {
            return fen;
        }
    }
}
