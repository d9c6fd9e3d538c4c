/*
 * Runnable for a worker thread. It logs the current thread id and then calls
 * Analytics.closeDatabase.
 */
package com.dallanex.creditcard.android;

/**
 * 该类主要负责关闭数据库
 * 
 *
 */
final class DbCloseTask implements Runnable {

    @Override
    public final void run() {
        LogUtil.log("", "开启子线程" + Thread.currentThread().getId() + "关闭数据库");
        Analytics.closeDatabase();
    }

}
