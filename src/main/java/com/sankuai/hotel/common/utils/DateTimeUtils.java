/*
 * Converts between epoch milliseconds, Calendars and display strings in the device's default time
 * zone, and splits a remaining interval into days, hours, minutes and seconds. Formatting and
 * parsing use three shared SimpleDateFormat instances, and getDayOfWeek reuses the public static
 * calendar field, so all callers share that state. The parse helpers fall back to the current time
 * on failure, while count and countDown return null for a past target.
 */
package com.sankuai.hotel.common.utils;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间处理工具
 * 
 * 
 */
public class DateTimeUtils {
	public static final long ONE_DAY = 24 * 60 * 60 * 1000;
	private static final long ONE_SECOND = 1000, ONE_MINUTE = 60 * ONE_SECOND, ONE_HOUR = 60 * ONE_MINUTE;
	private static final String HOUR = "时", MINUTE = "分", SECOND = "秒", LAST_NOT_UPDATED = "上次没有更新",
			TODAY = "今天", YESTERDAY = "昨天", SEP_COLON = ":", YEAR = "年", MONTH = "月", DAY = "日",DAY_ANOTHER="天", SEP = "-";
	/**
	 * Single-letter M and d print month and day without leading zeros, and also accept them
	 * without zeros, unlike DATE_STR_FORMATER.
	 */
	private final static SimpleDateFormat DATE_FORMATER = new SimpleDateFormat("yyyy-M-d");
	private final static SimpleDateFormat DATE_STR_FORMATER = new SimpleDateFormat("yyyy-MM-dd");
	private final static SimpleDateFormat DATETIME_FORMATER = new SimpleDateFormat("yyyy-M-d HH:mm");

	/**
	 * 按照"yyyy-MM-dd"格式格式化时间
	 */
	public static String formatDate(long timeStamp) {
		Date date = new Date(timeStamp);
		return DATE_STR_FORMATER.format(date);
	}
	public static String formatTime(long timeStamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeStamp);
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. Hour and minute are
		// zero-padded, e.g. 9:05 prints as 09:05, while month and day stay unpadded.
		int month = calendar.get(Calendar.MONTH) % 12 + 1;
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		StringBuilder builder = new StringBuilder();
		builder.append(year).append(SEP).append(month).append(SEP).append(day).append(" ").append(getReadableTimeField(hour)).append(SEP_COLON).append(getReadableTimeField(minute));
		return builder.toString();
	}
	
	/**
	 * Unparseable text yields the current date and time instead of an exception; getTime below
	 * does the same for the "yyyy-M-d HH:mm" pattern.
	 */
	public static Date getDate(String date) {
		Date d = null;
		try {
			d = DATE_FORMATER.parse(date);
		} catch (ParseException e) {
			d = new Date();
		}
		return d;
	}

	public static String formatTimeOnly(long timeStamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeStamp);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		StringBuilder builder = new StringBuilder();
		builder.append(getReadableTimeField(hour)).append(SEP_COLON).append(getReadableTimeField(minute));
		return builder.toString();
	}
	public static Date getTime(String date) {
		Date d = null;
		try {
			d = DATETIME_FORMATER.parse(date);
		} catch (ParseException e) {
			d = new Date();
		}
		return d;
	}

	public static Calendar getToday() {
		return getDate(new Date());
	}

	public static long getToday(long millTime) {
		return getDate(new Date(millTime)).getTimeInMillis();
	}

	/**
	 * Clearing all fields and then setting only year, month and day leaves hour, minute, second
	 * and millisecond at zero, which gives local midnight of that day.
	 */
	private static Calendar getDate(Date when) {
		Calendar cl = Calendar.getInstance();
		cl.setTime(when);
		final int year = cl.get(Calendar.YEAR);
		final int month = cl.get(Calendar.MONTH);
		final int date = cl.get(Calendar.DATE);

		cl.clear();
		cl.set(year, month, date);
		return cl;
	}

	/**
	 * Same midnight truncation as the private getDate, applied directly to a millisecond value.
	 */
	public static long getBeginingTimeOfTheDay(long timeStamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeStamp);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);

		calendar.clear();
		calendar.set(year, month, day);
		return calendar.getTimeInMillis();
	}

	public static String getMonthDay2(long miliseconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(miliseconds);
		int month = calendar.get(Calendar.MONTH) % 12 + 1;
		int day = calendar.get(Calendar.DATE);
		StringBuffer sb = new StringBuffer();
		sb.append(month).append(MONTH).append(day).append("号");
		return sb.toString();
	}
	

	public static boolean isToday(long milliseconds) {
		return DateUtils.isToday(milliseconds);
	}

	/**
	 * Takes a target in seconds, scaled to milliseconds for countDown. With at least one day left
	 * it returns days, hours and minutes; otherwise it returns hours, minutes and seconds. For
	 * example, 90,061,000 ms left gives "1天","1时","1分". The fourth slot stays null, and a past
	 * target returns null.
	 */
	public static String[] getFormatDateLine(long miliseconds) {
		long[] date = countDown(miliseconds * 1000);
		if (date == null)
			return null;
		String[] datetime = new String[4];
		long dayC = date[0];
		long hourC = date[1];
		long minC = date[2];
		long secC = date[3];
		if (dayC > 0) {
			datetime[0] = dayC + DAY_ANOTHER;
			datetime[1] = hourC + HOUR;
			datetime[2] = minC + MINUTE;
		} else {
			datetime[0] = hourC + HOUR;
			datetime[1] = minC + MINUTE;
			datetime[2] = secC + SECOND;
		}
		return datetime;
	}
	public static long[] countDown(Long targetTime) {
		Long currentTime = System.currentTimeMillis();
		return count(targetTime - currentTime);
	}
	/**
	 * Splits by successive division and remainder: 90,061,000 ms is 1 day, leaving 3,661,000 ms,
	 * which is 1 hour, then 1 minute, then 1 second. Leftover milliseconds are dropped, and
	 * negative input returns null.
	 */
	public static long[] count(Long miniSecondsBetween) {
		if (miniSecondsBetween < 0) {
			return null;
		}
		long[] date = new long[4];

		long dayC = miniSecondsBetween / (24 * 60 * 60 * 1000);
		miniSecondsBetween = miniSecondsBetween % (24 * 60 * 60 * 1000);

		long hourC = miniSecondsBetween / (60 * 60 * 1000);
		miniSecondsBetween = miniSecondsBetween % (60 * 60 * 1000);

		long minC = miniSecondsBetween / (60 * 1000);
		miniSecondsBetween = miniSecondsBetween % (60 * 1000);

		long secC = miniSecondsBetween / 1000;
		date[0] = dayC;
		date[1] = hourC;
		date[2] = minC;
		date[3] = secC;
		return date;

	}

	private static String getReadableTimeField(int value) {
		if (value < 10) {
			return "0" + value;
		}

		return "" + value;
	}
	
	/**
	 * Seconds since the epoch, not milliseconds.
	 */
	public static long now() {
	   return System.currentTimeMillis() / 1000;
	}
	
	public static final String[] DAYOFWEEK = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	public final static Calendar calendar=Calendar.getInstance();
    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7, hence the minus one to index DAYOFWEEK.
     */
    public static String getDayOfWeek(long millTime) {
        calendar.setTimeInMillis(millTime);
        return DAYOFWEEK[calendar.get(Calendar.DAY_OF_WEEK)-1];
    }
}
