/*
 * Describes how data changes are published for URIs and how ContentObservers register and
 * unregister to receive them.
 */
package com.sankuai.model.notify;

import android.database.ContentObserver;
import android.net.Uri;

public interface DataNotifier {
    void notifyChange(Uri uri, ContentObserver observer);

    void registerContentObserver(Uri uri, boolean notifyForDescendants, ContentObserver observer);

    void unregisterContentObserver(ContentObserver observer);

    Uri getBaseUri();
}
