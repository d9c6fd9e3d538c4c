/*
 * Fetches and caches the deal category list for one city. A request carries a cityId and a client
 * parameter, and the cached copy is a single Categories row loaded by that cityId. The row holds
 * the whole list serialized as JSON bytes plus the time it was written, and it counts as fresh for
 * 30 minutes. The single-item store and notify hooks throw UnsupportedOperationException, so only
 * whole lists are handled. Change and status notices both go to the same "categories" URI.
 */
package com.sankuai.meituan.model.dataset;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.dao.Categories;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.meituan.model.message.StatusObserver;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.client.HttpClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class CategoryDataSet extends DataSet<Category> {
    private static final String PATH = "categories";
    /**
     * 1800000 ms is 30 minutes, measured from the lastModified that store(Request, List) writes.
     */
    private static final long VALIDITY = 1800000;
    private static final Type LIST_TYPE = new TypeToken<List<Category>>() {
    }.getType();

    public CategoryDataSet(HttpClient httpClient, DaoSession daoSession, MessageCenter messageCenter, Gson gson) {
        super(httpClient, daoSession, messageCenter, gson, "/v1/deal/cate-show-list");
    }

    protected Type getListType() {
        return LIST_TYPE;
    }

    protected Type getType() {
        return Category.class;
    }

    protected boolean isLocalValid(Request request) {
        // The cast assumes the request came from listCityCategories, which sets cityId as a Long;
        // any other value type fails with ClassCastException.
        Categories categories = this.daoSession.getCategoriesDao().load((Long) request.get("cityId"));
        // The bound is inclusive: a row written at time t is still valid at t + 1800000 and stale
        // one millisecond later. A missing row is never valid.
        return categories != null && Clock.currentTimeMillis() - categories.getLastModified() <= VALIDITY;
    }

    public List<Category> listCityCategories(Long cityId, ContentObserver observer) throws IOException {
        Request request = new BasicGetRequest(this.baseUrl);
        request.set("cityId", cityId);
        request.set("client", "android");
        // UNSPECIFIED leaves the choice between cache and network to the inherited list logic.
        return list(request, DataSet.Origin.UNSPECIFIED, observer);
    }

    protected List<Category> listFromLocal(Request request) {
        Categories categories = this.daoSession.getCategoriesDao().load((Long) request.get("cityId"));
        if (categories == null || categories.getData() == null) {
            return null;
        }
        // Decodes with the platform default charset, matching the plain getBytes() in store, so
        // data written and read on the same device round-trips.
        return (List) this.gson.fromJson(new String(categories.getData()), getListType());
    }

    protected void notify(Category category, ContentObserver observer) {
        throw new UnsupportedOperationException();
    }

    protected void notify(Request request, List<Category> list, ContentObserver observer) {
        this.messageCenter.notifyChange(MessageCenter.getBaseUriBuilder().appendPath(PATH).build(), observer);
    }

    protected void notifyStatusChange(long id, StatusObserver.StatusChangeEvent event) {
        throw new UnsupportedOperationException();
    }

    protected void notifyStatusChange(Request request, StatusObserver.StatusChangeEvent event) {
        this.messageCenter.notifyStatusChange(MessageCenter.getBaseUriBuilder().appendPath(PATH).build(), event);
    }

    protected void store(Category category) {
        throw new UnsupportedOperationException();
    }

    protected void store(Request request, List<Category> list) {
        // A new row for this city replaces any earlier one through insertOrReplace, and its
        // lastModified is what isLocalValid later checks.
        Categories categories = new Categories();
        categories.setCityId((Long) request.get("cityId"));
        categories.setLastModified(Clock.currentTimeMillis());
        categories.setData(this.gson.toJson(list).getBytes());
        this.daoSession.getCategoriesDao().insertOrReplace(categories);
    }
}
