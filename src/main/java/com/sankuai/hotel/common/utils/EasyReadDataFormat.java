/*
 * Shared date patterns plus helpers that turn millisecond times, prices in fen and scores in
 * hundredths into display text; the day helpers work out today through DateTimeUtils.
 */
package com.sankuai.hotel.common.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and number formats shown to the user.
 */
public class EasyReadDataFormat {
    /**
     * All six patterns are fixed to Locale.CHINA, so output does not follow the device locale;
     * they format in the default time zone.
     */
    public static final SimpleDateFormat MD_FORMAT = new SimpleDateFormat("MM-dd", Locale.CHINA);
    public static final SimpleDateFormat MD_CHINA_FORMAT = new SimpleDateFormat("MM月dd日", Locale.CHINA);
    public static final SimpleDateFormat MD_TIME_CHINA_FORMAT = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
    public static final SimpleDateFormat YMD_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat YM_CHINA_FORMAT = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
    public static final SimpleDateFormat DOT_YMD_FORMAT = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);

    /**
     * Indexed by whole days from today: 0, 1 and 2.
     */
    private static final String[] NEAR_DAYS = {"今天", "明天", "后天"};

    /**
     * Two characters: 今天, 明天 or 后天 for the next three days, else the day of the week (周一).
     */
    public static String formatDateWeek(long time) {
        // The gap between the start of the given day and getToday(), in whole days. A time two
        // day-lengths after today gives 2 and so 后天, while a past day gives a negative count and
        // falls through to the weekday.
        long days = (DateTimeUtils.getBeginingTimeOfTheDay(time) - DateTimeUtils.getToday().getTimeInMillis())
                / DateTimeUtils.ONE_DAY;
        if (days >= 0 && days < NEAR_DAYS.length) {
            return NEAR_DAYS[(int) days];
        }
        return DateTimeUtils.getDayOfWeek(time);
    }

    /**
     * 今天 for today, else the month and day.
     */
    public static String formatDate(long time) {
        return DateTimeUtils.isToday(time) ? NEAR_DAYS[0] : MD_FORMAT.format(time);
    }

    /**
     * A price in fen as yuan, without trailing zeros: 12850 gives "128.5".
     */
    public static String convertPrice(long priceInFen) {
        // "0.##" drops up to two zeros: 100 gives "1" and 5 gives "0.05".
        return new DecimalFormat("0.##").format(priceInFen / 100.0);
    }

    /**
     * A comment score kept as hundredths (450) as the rating it stands for (4.5).
     */
    public static float convertScore(Integer score) {
        // Null reads as 0.
        return score == null ? 0 : score / 100f;
    }
}
