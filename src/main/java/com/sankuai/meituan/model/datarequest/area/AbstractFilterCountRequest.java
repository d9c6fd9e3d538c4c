/*
 * Caches filter counts, a map from string keys to maps of long ids to integer counts, in the
 * FilterCount table under the key each subclass returns from getKeyId(). store() writes the result
 * as JSON bytes along with the current time. isLocalValid() accepts that row for 30 minutes, and
 * local() parses the stored bytes back through convertDataElement.
 */
package com.sankuai.meituan.model.datarequest.area;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.dao.FilterCount;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.util.Map;

public abstract class AbstractFilterCountRequest extends AiHotelRequestBase<Map<String, Map<Long, Integer>>> {

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, so a stored row counts as fresh for half an hour.
     */
    private static final long INTERNAL = 30 * 60 * 1000;

    @Override
    public boolean isLocalValid() {
        return Clock.currentTimeMillis() - getLastModefiedTime() < INTERNAL;
    }

    private long getLastModefiedTime() {
        FilterCount count = getDaoSession().getFilterCountDao().load(getKeyId());
        // A missing row yields 0, which makes the age the whole clock value, so the cache is
        // reported stale.
        return count != null ? count.getLastModified() : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Map<Long, Integer>> local() throws IOException {
        FilterCount count = getDaoSession().getFilterCountDao().load(getKeyId());
        Map<String, Map<Long, Integer>> result = null;

        if (count != null) {
            // Decoded with the platform charset, the same one getBytes() used in store().
            String data = new String(count.getData());
            result = convertDataElement(parser.parse(data));
        }

        return result;
    }

    @Override
    protected void store(Map<String, Map<Long, Integer>> result) {
        FilterCount count = new FilterCount();
        count.setKeyId(getKeyId());
        count.setData(gson.toJson(result).getBytes());
        count.setLastModified(Clock.currentTimeMillis());
        getDaoSession().getFilterCountDao().insertOrReplace(count);
    }

    protected abstract String getKeyId();

    protected abstract String getUrl();
}
