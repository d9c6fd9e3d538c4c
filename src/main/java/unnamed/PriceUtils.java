/*
 * Converts cents to yuan: centsToYuan truncates to one decimal (1234 gives 12.3), while
 * formatCents gives two-decimal text.
 */
package unnamed;

public final class PriceUtils {
    public static float centsToYuan(int cents) {
        return cents < 100 ? (float) (cents / 10 * 0.1) : (float) (cents / 100 + (cents % 100) / 10 * 0.1);
    }

    public static String formatCents(long cents) {
        return TextFormatUtils.formatNumber(cents / 100.0, "0.00");
    }
}
