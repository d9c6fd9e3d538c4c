/*
 * Writes log entries as LogBean rows to a local database and also prints them to logcat when the
 * app is debuggable. Entries can be queried by minimum priority, tag and time, or pruned by age.
 * There are two parallel APIs: a lazily built instance that caches the DAO and the debug flag, and
 * static methods that take a Context and look both up on each call. Both reach the same table
 * through the shared session from DaoSessionFactory.
 */
package com.sankuai.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.sankuai.log.dao.DaoSession;
import com.sankuai.log.dao.LogBean;
import com.sankuai.log.dao.LogBeanDao;
import com.sankuai.log.dao.LogBeanDao.Properties;

import java.util.Date;
import java.util.List;

public class LogUtil {
	
	/**
	 * Built on the first getInstance call and reused afterwards, whatever Context later callers
	 * pass.
	 */
	private static LogUtil logUtil = null;
	private LogBeanDao logDao = null;
	private boolean isDebuggable = false;
	
	private LogUtil(Context context) {
		logDao = getLogDao(context);
		// Read once here, whereas the static path re-checks the flag on every call.
		isDebuggable = isDebugable(context);
	}
	
	public static LogUtil getInstance(Context context){
		if(logUtil==null){
			logUtil = new LogUtil(context);
		}
		return logUtil;
	}
	
	private static final LogBeanDao getLogDao(Context context) {
        DaoSession daoSession = DaoSessionFactory.get(context.getApplicationContext());
        return daoSession.getLogBeanDao();
	}
	
	private final synchronized void log(int priority, String tag, String message) {
		if (isDebuggable) {
			Log.println(priority, tag, message);
		}
		// A null key lets the DAO assign the row id, and the timestamp is taken at insert time.
		LogBean log = new LogBean(null, priority, tag, message, new Date());
		logDao.insert(log);
	}
	
	public final void e(String tag, String message) {
		log(Log.ERROR, tag, message);
	}
	public final void e(String tag, String message, Throwable tr) {
		// The stack trace goes after a newline, so the stored message reads "text", a line break,
		// then the trace lines.
		log(Log.ERROR, tag, message + "\n" + Log.getStackTraceString(tr));
	}
	
	public final void w(String tag, String message) {
		log(Log.WARN, tag, message);
	}
	public final void w(String tag, String message, Throwable tr) {
		log(Log.WARN, tag, message + "\n" + Log.getStackTraceString(tr));
	}
	
	public final void i(String tag, String message) {
		log(Log.INFO, tag, message);
	}
	
	public final void d(String tag, String message) {
		log(Log.DEBUG, tag, message);
	}
	
	public final void v(String tag, String message) {
		log(Log.VERBOSE, tag, message);
	}
	
    
	/**
	 * Priority is a lower bound: passing Log.WARN (5) returns WARN (5) and ERROR (6) rows but not
	 * INFO (4). The time filter is a SQL BETWEEN, so both ends are included.
	 */
	public final synchronized List<LogBean> getLogByDate(int priority, Date start, Date end) {
		return logDao.queryBuilder().where(Properties.Priority.ge(priority), Properties.Time.between(start, end)).list();
	}

	public final synchronized List<LogBean> getLogByTag(int priority, String tag) {
		return logDao.queryBuilder().where(Properties.Priority.ge(priority), Properties.Tag.eq(tag)).list();
	}

	public final synchronized List<LogBean> getLogByTagAndDate(int priority, String tag, Date start, Date end) {
		return logDao.queryBuilder().where(Properties.Priority.ge(priority), Properties.Tag.eq(tag), Properties.Time.between(start, end)).list();
	}
	
	/**
	 * Static synchronized locks on the class, so it does not share a lock with the instance
	 * methods.
	 */
	private static final synchronized void log(Context context, int priority, String tag, String message) {
		if (isDebugable(context)) {
			Log.println(priority, tag, message);
		}
		LogBean log = new LogBean(null, priority, tag, message, new Date());
		getLogDao(context).insert(log);
	}

	public static final void logV(Context context, String tag, String message) {
		log(context, Log.VERBOSE, tag, message);
	}

	public static final void logD(Context context, String tag, String message) {
		log(context, Log.DEBUG, tag, message);
	}

	public static final void logI(Context context, String tag, String message) {
		log(context, Log.INFO, tag, message);
	}

	public static final void logW(Context context, String tag, String message) {
		log(context, Log.WARN, tag, message);
	}

	public static final void logW(Context context, String tag, String message, Throwable tr) {
		log(context, Log.WARN, tag, message + "\n" + Log.getStackTraceString(tr));
	}

	public static final void logE(Context context, String tag, String message) {
		// When debuggable, the message is printed here and again inside log, so it appears twice
		// in logcat.
		if (isDebugable(context)) {
			Log.e(tag, message);
		}
		log(context, Log.ERROR, tag, message);
	}

	public static final void logE(Context context, String tag, String message, Throwable tr) {
		log(context, Log.ERROR, tag, message + "\n" + Log.getStackTraceString(tr));
	}

	public static final synchronized List<LogBean> getLogByDate(Context context, int priority, Date start, Date end) {
		return getLogDao(context).queryBuilder().where(Properties.Priority.ge(priority), Properties.Time.between(start, end)).list();
	}

	public static final synchronized List<LogBean> getLogByTag(Context context, int priority, String tag) {
		return getLogDao(context).queryBuilder().where(Properties.Priority.ge(priority), Properties.Tag.eq(tag)).list();
	}

	public static final synchronized List<LogBean> getLogByTagAndDate(Context context, int priority, String tag, Date start,
			Date end) {
		return getLogDao(context).queryBuilder().where(Properties.Priority.ge(priority), Properties.Tag.eq(tag), Properties.Time.between(start, end)).list();
	}

	/**
	 * Loads every row strictly older than the date, then deletes them in one transaction.
	 */
	public static final synchronized void removeLogBefore(Context context, Date date) {
		LogBeanDao dao = getLogDao(context);
		List<LogBean> list = dao.queryBuilder().where(Properties.Time.lt(date)).list();
		getLogDao(context).deleteInTx(list);
	}

	public static final boolean isDebugable(Context context){
		// Tests the FLAG_DEBUGGABLE bit in the application's flags.
		return (context.getApplicationInfo().flags&ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
