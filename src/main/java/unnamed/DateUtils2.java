/*
 * Date and time helpers for epoch milliseconds. Countdowns pass from a target instant through
 * getCountdownParts, which subtracts the current clock, into splitDuration's array, which
 * formatRemaining then labels. Midnight values come from clearing a Calendar and setting back only
 * year, month and day. The public calendar is shared state that getWeekdayName overwrites on each
 * call.
 */
package unnamed;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils2 {
    private static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("yyyy-M-d");
    private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-M-d HH:mm");
    /**
     * Sunday-first labels, indexed by DAY_OF_WEEK - 1, so SUNDAY (1) maps to 0 and SATURDAY (7)
     * maps to 6.
     */
    public static final String[] weekdayNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    public static final Calendar calendar = Calendar.getInstance();

    private static String padTwoDigits(int minute) {
        return minute < 10 ? "0" + minute : "" + minute;
    }

    public static String formatDate(long millis) {
        return isoDateFormat.format(new Date(millis));
    }

    public static Calendar today() {
        return truncateToDay(new Date());
    }

    /**
     * clear() resets every field, including milliseconds, which set(year, month, day) alone would
     * leave untouched. The result is local midnight in the default time zone.
     */
    private static Calendar truncateToDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.clear();// 时分秒都清空
        calendar.set(curYear, curMonth, curDay);
        return calendar;
    }

    /**
     * millis is a target instant. A target already in the past gives a negative difference and
     * therefore null.
     */
    public static long[] getCountdownParts(Long millis) {
        return splitDuration(millis - System.currentTimeMillis());
    }

    /**
     * Parses padded or unpadded month and day, such as 2-5 or 02-05 after the year. Unparsable
     * text returns the current time instead of throwing.
     */
    public static Date parseDate(String date) {
        try {
            return shortDateFormat.parse(date);
        } catch (ParseException e) {
            return new Date();
        }
    }

    public static String formatDateTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        // MONTH is zero-based, so 2 becomes 3. With hour 9 and minute 7 the text ends in 09:07,
        // while month and day stay unpadded.
        int mon = calendar.get(Calendar.MONTH) % 12 + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        StringBuilder builder = new StringBuilder();
        builder.append(year)
                .append("-")
                .append(mon)
                .append("-")
                .append(day)
                .append(" ")
                .append(padTwoDigits(hour))
                .append(":")
                .append(padTwoDigits(minute));

        return builder.toString();
    }

    // 天~小时~分~秒 并不是以字符串的形式
    public static long[] splitDuration(Long duration) {
        // Negative input gives null and zero gives {0, 0, 0, 0}. For example, 90061000 ms is 1 day
        // (86400000) with 3661000 left, then 1 hour, 1 minute and 1 second; leftover milliseconds
        // are dropped.
        if (duration < 0) {
            return null;
        }

        long[] timeParts = new long[4];

        timeParts[0] = duration / (24 * 60 * 60 * 1000); // 天
        long remainder = duration % (24 * 60 * 60 * 1000);

        timeParts[1] = remainder / (60 * 60 * 1000);
        remainder = remainder % (60 * 60 * 1000);
        timeParts[2] = remainder / (60 * 1000);
        remainder = remainder % (60 * 1000);
        timeParts[3] = remainder / 1000;

        return timeParts;
    }

    public static long startOfDay(long millis) {
        return truncateToDay(new Date(millis)).getTimeInMillis();
    }

    public static long startOfDayMillis(long dateTimeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTimeMillis);

        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.clear();// 时分秒都清空
        calendar.set(curYear, curMonth, curDay);
        return calendar.getTimeInMillis();
    }

    public static boolean isToday(long dateTimeMillis) {
        return DateUtils.isToday(dateTimeMillis);
    }

    /**
     * remaining times 1000 is read as a target instant in epoch milliseconds, not as a duration.
     * Only three slots are filled and the fourth stays null. With a day or more left, the slots
     * hold day, hour and minute, and seconds are dropped; otherwise they hold hour, minute and
     * second.
     */
    public static String[] formatRemaining(long remaining) {
        long[] remainingTimeArr = getCountdownParts(remaining * 1000);
        if (remainingTimeArr == null) {
            return null;
        }
        String[] arr = new String[4];
        final long DAY = remainingTimeArr[0];
        final long HOUR = remainingTimeArr[1];
        final long MIN = remainingTimeArr[2];
        final long SECOND = remainingTimeArr[3];

        if(DAY > 0) {
            arr[0] = DAY +"天";
            arr[1] = HOUR+"时";
            arr[2] = MIN + "分";
        }else{
            arr[0] = HOUR + "时";
            arr[1] = MIN + "分";
            arr[2] = SECOND + "秒";
        }
        return arr;
    }

    public static String getWeekdayName(long millis) {
        calendar.setTimeInMillis(millis);
        return weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

}
