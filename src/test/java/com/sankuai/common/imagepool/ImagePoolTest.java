/*
 * Checks image loading through the injected ImagePool and the FileCache under it, against the
 * back-end stub. A FileCache made separately for the same URL sees what the pool stored, so cached
 * data is found by key, not by instance.
 */
package com.sankuai.common.imagepool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sankuai.common.net.Cache;
import com.sankuai.common.net.impl.FileCache;
import com.sankuai.hotel.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

import roboguice.RoboGuice;
import stubs.backend.BackendStub;

/**
 * Images through the app's pool: fetched from the back end, shown in the view, kept in the file
 * cache.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePoolTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void imageLoadsIsCachedAndShown() {
        BackendStub.start();
        ImagePool pool = RoboGuice.getInjector(app).getInstance(ImagePool.class);
        ImageView view = new ImageView(app);
        String url = "http://img.hotel.example/w.h/poi/1.jpg";

        // The first request returns the shared placeholder at once while the image is fetched.
        assertSame(ImagePool.NoCacheDrawable.getInstance(), pool.getDrawable(url, view));
        Ui.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        // A bitmap in the view does not show that the file is written, so the cache is awaited
        // separately.
        Ui.waitFor(() -> new FileCache(app).setKey(url).hasCache());
        assertTrue(pool.isImageCached(url));
    }

    @Test
    public void fileCacheKeepsExpiresAndRemoves() {
        Cache cache = new FileCache(app).setKey("http://img.hotel.example/2.png").setValidity(60000);
        cache.save(new ByteArrayInputStream(new byte[]{1, 2, 3}));
        assertTrue(cache.hasCache());
        assertFalse(cache.isExpired());
        // setValidity returns the cache, and a validity of -1 makes the same saved entry expired.
        assertTrue(cache.setValidity(-1).isExpired());
        // Removing the entry leaves nothing cached under the key.
        cache.removeCache();
        assertFalse(cache.hasCache());
    }
}
