/*
 * Loads the category list for one city in the background, passing the city id and the caller's
 * content observer unchanged to the injected category data set. The class is abstract but declares
 * no abstract method of its own, so it is used through subclasses that handle the result.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.google.inject.Inject;
import com.sankuai.meituan.model.dataset.Category;
import com.sankuai.meituan.model.dataset.CategoryDataSet;
import com.sankuai.meituan.model.message.ContentObserver;

import java.util.List;

import roboguice.util.RoboAsyncTask;

public abstract class CategoryAsyncTask extends RoboAsyncTask<List<Category>> {
    @Inject
    private CategoryDataSet categoryDataSet;
    private long cityId;
    private ContentObserver observer;

    public CategoryAsyncTask(Context context, long cityId, ContentObserver contentObserver) {
        super(context);
        this.cityId = cityId;
        this.observer = contentObserver;
    }

    @Override
    public List<Category> call() throws Exception {
        // A null observer is forwarded as is; whatever list the data set returns, including null,
        // becomes the task result.
        return this.categoryDataSet.listCityCategories(this.cityId, this.observer);
    }
}
