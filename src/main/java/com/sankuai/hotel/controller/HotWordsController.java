/*
 * Stores a list of hot search words as one JSON string in a private preferences file and reads it
 * back. When nothing is stored, it falls back to a built-in word list.
 */
package com.sankuai.hotel.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sankuai.meituan.model.AiHotelGsonProvider;
import com.sankuai.meituan.model.CollectionUtils;

import java.util.Arrays;
import java.util.List;

@Singleton
public class HotWordsController {
    private static final String KEY = "key";
    private SharedPreferences preferences;
    private Gson gson;

    @Inject
    public HotWordsController(Context context) {
        preferences = context.getSharedPreferences("hotwords", Context.MODE_PRIVATE);
        gson = AiHotelGsonProvider.getInstance().get();
    }

    public void setData(List<String> list) {
        String value = "";
        // A null or empty list is saved as an empty string, which makes getData return the
        // built-in list again.
        if (!CollectionUtils.isEmpty(list)) {
            value = gson.toJson(list);
        }
        preferences.edit().putString(KEY, value).commit();
    }

    public List<String> getData() {
        String value = preferences.getString(KEY, "");
        if (!TextUtils.isEmpty(value)) {
            return gson.fromJson(value, new TypeToken<List<String>>() {
            }.getType());
        } else {
            return mockHotData();
        }
    }

    private List<String> mockHotData() {
        String[] data = new String[] { "如家", "速8", "汉庭", "7天", "锦江之星", "99旅馆", "莫奈", "布丁", "格林豪泰" };
        // Arrays.asList returns a fixed-size list, so callers cannot add to or remove from the
        // fallback.
        List<String> list = Arrays.asList(data);
        return list;
    }
}
