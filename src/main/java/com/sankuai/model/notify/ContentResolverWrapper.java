/*
 * Implements DataNotifier by forwarding notifyChange, registerContentObserver and
 * unregisterContentObserver directly to the Android ContentResolver given to the constructor.
 * getBaseUri stays abstract, so each subclass supplies its own base URI.
 */
package com.sankuai.model.notify;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

public abstract class ContentResolverWrapper implements DataNotifier {
    /**
     * Final and set only in the constructor, so every call goes to the same resolver.
     */
    private final ContentResolver contentResolver;

    public ContentResolverWrapper(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @Override
    public void notifyChange(Uri uri, ContentObserver observer) {
        this.contentResolver.notifyChange(uri, observer);
    }

    @Override
    public void registerContentObserver(Uri uri, boolean notifyForDescendants,
                                        ContentObserver observer) {
        this.contentResolver.registerContentObserver(uri, notifyForDescendants, observer);
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        this.contentResolver.unregisterContentObserver(observer);
    }
}
