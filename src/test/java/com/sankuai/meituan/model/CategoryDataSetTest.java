/*
 * Checks that CategoryDataSet fetches a city's categories from BackendStub through the shared
 * request factory's HTTP client and stores them. A second data set with no HTTP client must then
 * read the same categories back. Both data sets share the factory's DaoSession, and that session
 * is what carries the stored categories across.
 */
package com.sankuai.meituan.model;

import static org.junit.Assert.assertEquals;

import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dataset.Category;
import com.sankuai.meituan.model.dataset.CategoryDataSet;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.model.DefaultRequestFactory;
import com.sankuai.model.ModelFixture;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A city's deal categories through the data set, fetched once and then served from the store.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryDataSetTest {

    static {
        // The static block starts the stub before Robolectric creates the application, as
        // ModelFixture requires.
        ModelFixture.startBackEnd();
    }

    @Test
    public void listsCategoriesAndKeepsThem() throws Exception {
        DefaultRequestFactory factory = DefaultRequestFactory.getInstance();
        CategoryDataSet dataSet = new CategoryDataSet(factory.getHttpClient(), (DaoSession) factory.getDaoSession(),
                new MessageCenter(), factory.getGsonProvider().get());
        // For city 1, the first category is 酒店 with two sub-categories.
        List<Category> categories = dataSet.listCityCategories(1L, null);
        assertEquals("酒店", categories.get(0).getName());
        assertEquals(2, categories.get(0).getList().size());

        // A null HTTP client leaves only the store, so this call can succeed only from what the
        // first call saved.
        CategoryDataSet offline = new CategoryDataSet(null, (DaoSession) factory.getDaoSession(),
                new MessageCenter(), factory.getGsonProvider().get());
        assertEquals("主题酒店", offline.listCityCategories(1L, null).get(0).getList().get(1).getName());
    }
}
