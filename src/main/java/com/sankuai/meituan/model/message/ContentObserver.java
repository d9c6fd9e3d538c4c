/*
 * Subclasses Android's ContentObserver and adds nothing but passing on the handler its onChange
 * calls run on.
 */
package com.sankuai.meituan.model.message;

import android.os.Handler;

/**
 * 监听数据的变化: the observer that MessageCenter notifies and the data sets pass along; it is
 * Android's own, so a DataNotifier can notify it too.
 */
public abstract class ContentObserver extends android.database.ContentObserver {

    protected ContentObserver(Handler handler) {
        super(handler);
    }
}
