/*
 * Keeps recent search keys newest first, as one comma-joined string held by SearchCache.
 * addHistory moves an existing key, or inserts a new one, at the front and trims the list to
 * seven. getHistoryWords splits the string back into a list, and clearHistory deletes it.
 */
package com.sankuai.hotel.search;

import android.text.TextUtils;

import com.google.inject.Inject;
import com.sankuai.meituan.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import roboguice.util.Strings;

public class SearchController {

    private static final int MAX_HISTORY = 7;

    @Inject
    SearchCache searchCache;

    public void addHistory(String searchKey) {

        String history = searchCache.getSearchHistory();

        if (TextUtils.isEmpty(history)) {
            // With no stored history the key alone becomes the whole string.
            history = searchKey;
        } else {
            String[] historyArr = history.split(",");
            List<String> historys = new ArrayList<String>();
            CollectionUtils.addAll(historys, historyArr);

            // A repeated key is removed before it is reinserted, so it appears once, at the front.
            // For example, history "a,b" plus key "b" becomes "b,a".
            if (CollectionUtils.inArray(searchKey, historys)) {
                // remove searchKey
                historys.remove(searchKey);
            }

            historys.add(0, searchKey);

            // With seven stored entries, one more makes eight, and index 7 (the oldest) is dropped
            // to keep seven.
            if (historys.size() == MAX_HISTORY + 1) {
                historys.remove(MAX_HISTORY);
            }

            history = Strings.join(",", historys);
        }

        searchCache.setSearchHistory(history);
    }

    public List<String> getHistoryWords() {

        List<String> words = new ArrayList<String>();
        String searchHistory = searchCache.getSearchHistory();
        if (!TextUtils.isEmpty(searchHistory)) {
            String[] historys = searchHistory.split(",");
            CollectionUtils.addAll(words, historys);
        }

        return words;
    }

    public void clearHistory() {
        searchCache.clearHistory();
    }

}
