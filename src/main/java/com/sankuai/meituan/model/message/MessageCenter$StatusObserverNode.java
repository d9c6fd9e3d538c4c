package com.sankuai.meituan.model.message;

import android.net.Uri;

/**
 * Plain holder; fields are set once before the node is added to the list.
 */
class MessageCenter$StatusObserverNode {

        Uri uri;

        StatusObserver observer;

        boolean requireProgressUpdate;

    }
