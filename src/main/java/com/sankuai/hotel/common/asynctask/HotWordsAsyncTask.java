/*
 * Loads search hot words for one city. It builds the hotwords URL from the hotel API base, reads
 * the response through the injected BlobDataSet and parses the JSON. It returns only the word
 * strings, taken from the HotWord objects that Gson fills from the data array.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.sankuai.hotel.global.HotelApiProvider;
import com.sankuai.meituan.model.AiHotelGsonProvider;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.BlobCached;
import com.sankuai.meituan.model.dataset.BlobDataSet;

import java.util.ArrayList;
import java.util.List;

import roboguice.util.RoboAsyncTask;

public class HotWordsAsyncTask extends RoboAsyncTask<List<String>> {
    @Inject
    private HotelApiProvider apiProvider;
    @Inject
    private BlobDataSet dataSet;

    private long cityId;

    private static final String API_METHOD = "/hotel/%d/hotwords";

    protected HotWordsAsyncTask(final Context context, long cityId) {
        super(context);
        this.cityId = cityId;
    }

    @Override
    public List<String> call() throws Exception {
        // The city id fills the %d, so city 10 gives the hotel base followed by
        // "/hotel/10/hotwords".
        String url = apiProvider.get("hotel") + String.format(API_METHOD,cityId);
        BlobCached cached = dataSet.getBlobCached(url,BlobDataSet.Origin.UNSPECIFIED);

        // new String(byte[]) decodes the bytes with the platform's default charset.
        String dataStr = new String(cached.getBlobData());

        Gson gson = AiHotelGsonProvider.getInstance().get();
        JsonParser parser = new JsonParser();
        JsonElement topEl = parser.parse(dataStr);
        JsonObject data = topEl.getAsJsonObject();

        // Only the data member of the top-level object is read, and Gson maps each of its elements
        // to a HotWord by field name.
        List<HotWord> wordList = (List<HotWord>) gson.fromJson(data.get("data"), new TypeToken<List<HotWord>>() {}.getType());

        // The result stays null, not empty, when data is missing or holds no words, so callers
        // must check for null.
        List<String> words = null;
        if(!CollectionUtils.isEmpty(wordList)){
            words = new ArrayList<String>();
            for(HotWord word : wordList) {
                words.add(word.getWord());
            }
        }
        return words;
    }

    private static class HotWord{
        private String word;

        private String getWord() {
            return word;
        }

        private void setWord(String word) {
            this.word = word;
        }
    }

}
