/*
 * Turns a stored Event row into an in-memory form whose value is a parsed map rather than JSON
 * text. The constructor copies the name, time and location, and setVal parses a JSON object string
 * into key/value pairs.
 */
package com.meituan.android.common.analyse.mtanalyse.bean;

import android.text.TextUtils;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class EventWrapper {
    private String loc;
    private String nm;
    private int tm;
    private HashMap<String, Object> val;

    /**
     * The event's tm must be non-null, because it is unboxed into the int field.
     */
    public EventWrapper(Event event) {
        setNm(event.getNm());
        setVal(event.getVal());
        setTm(event.getTm());
        setLoc(event.getLoc());
        setVal(event.getVal());
    }

    public String getLoc() {
        return loc;
    }

    public String getNm() {
        return nm;
    }

    public int getTm() {
        return tm;
    }

    public HashMap<String, Object> getVal() {
        return val;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public void setTm(int tm) {
        this.tm = tm;
    }

    /**
     * Always installs a new map, so null or empty text gives an empty map. Malformed JSON fails in
     * the JSONObject constructor before any put, so it also leaves the map empty. For example,
     * {"a":1,"b":{"c":2}} gives a=1 and b as a JSONObject, because values keep the JSON library's
     * own types.
     */
    public void setVal(String json) {
        val = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                if (keys != null) {
                    while (keys.hasNext()) {
                        String next = keys.next();
                        val.put(next, jsonObject.get(next));
                    }
                }
            } catch (JSONException e) {
            }
        }
    }
}
