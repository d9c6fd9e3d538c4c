/*
 * Declares adding and deleting favorites by id plus posting content and add/delete status
 * notifications; FavoriteDataSet implements it, and deleteFavorite takes ids as one
 * comma-separated string.
 */
package com.sankuai.meituan.model.dataset;

import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.StatusObserver.StatusChangeEvent;

import java.io.IOException;

public interface FavoriteOperator {

    public abstract boolean addFavorite(long entityId, ContentObserver observer) throws IOException;

    public abstract boolean deleteFavorite(String entityId, ContentObserver observer) throws IOException;

    public abstract void notifyAddStatusChange(StatusChangeEvent event);

    public abstract void notifyContentChange(ContentObserver observer);

    public abstract void notifyDeleteStatusChange(StatusChangeEvent event);

}
