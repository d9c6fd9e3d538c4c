/*
 * Turns Chinese text into plain ASCII pinyin through the ICU chain of Han-Latin then Latin-ASCII.
 * isPinyinEnabled checks that the platform has this chain. convert takes the result as a flag
 * instead of checking for itself.
 */
package unnamed;

import android.icu.text.Transliterator;

/**
 * Spells Chinese names in Latin letters (pinyin) so that they sort and group by letter.
 */
public final class NameConverter {
    private static final String HAN_TO_ASCII = "Han-Latin; Latin-ASCII";

    private NameConverter() {
    }

    /** Whether the platform can spell Chinese in pinyin. */
    public static boolean isPinyinEnabled() {
        try {
            return Transliterator.getInstance(HAN_TO_ASCII) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The pinyin of the name, syllables run together; the name itself when pinyin is off. */
    public static String convert(String name, boolean pinyin) {
        if (!pinyin || name == null) {
            return name;
        }
        // Han-Latin puts a space between syllables and Latin-ASCII drops the tone marks, so 北京
        // becomes bei jing and then beijing.
        return Transliterator.getInstance(HAN_TO_ASCII).transliterate(name).replace(" ", "");
    }
}
