package com.sankuai.meituan.model.message;

import android.net.Uri;

/**
 * Plain holder; fields are set once before the node is added to the list.
 */
class MessageCenter$ContentObserverNode {

        Uri uri;

        boolean notifyForDescendents;

        ContentObserver observer;

    }
