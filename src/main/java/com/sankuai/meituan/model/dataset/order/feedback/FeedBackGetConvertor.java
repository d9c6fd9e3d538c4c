/*
 * Converts the feedback GET response into a FeedBackBean. It takes the root's "data" and maps it
 * with the injected Gson. It then parses the bean's subfeed text into one SubFeedBackBean per key.
 * A JSON failure becomes an IOException with the original as its cause, a missing "data" is a
 * plain IOException, and the reader is closed on every path.
 */
package com.sankuai.meituan.model.dataset.order.feedback;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.dataset.order.bean.SubFeedBackBean;
import com.sankuai.meituan.model.dataset.order.responseconvertor.BaseResponseConvertor;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 订单反馈get-response convertor
 */
public class FeedBackGetConvertor extends BaseResponseConvertor<FeedBackBean> {

    /**
     * Type tokens are built once and shared by all conversions.
     */
    private static final Type type = new TypeToken<FeedBackBean>() {}.getType();
    private static final Type subType = new TypeToken<SubFeedBackBean>() {}.getType();
    protected final static JsonParser parser = new JsonParser();
    private final Gson mGson;

    public FeedBackGetConvertor(Gson gson) {
        mGson = gson;
    }

    @Override
    protected FeedBackBean convert(Reader input) throws IOException {
        try {
            JsonElement rootElement = parser.parse(input);

            // A root that is an array or a primitive is rejected here and wrapped below.
            if (!rootElement.isJsonObject()) {
                throw new JsonParseException("Root is not JsonObject");
            }
            JsonObject root = rootElement.getAsJsonObject();
            if (!root.has("data")) {
                // Thrown directly, so it carries no JsonParseException cause.
                throw new IOException("Fail to get data");
            }
            JsonElement data = root.get("data");
            return convertFeedBackBean(data);
        } catch (JsonParseException jpe) {
            // initCause keeps the parse error available to callers.
            IOException ioe = new IOException("Parse exception converting JSON to object");
            ioe.initCause(jpe);
            throw ioe;
        } finally {
            try {
                // A close failure is ignored so it cannot replace the result or the exception
                // already thrown.
                input.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * 解析订单反馈内容
     */
    private FeedBackBean convertFeedBackBean(JsonElement data) {

        FeedBackBean bean = mGson.fromJson(data, type);
        String subStr =  bean.getSubfeed();
        // subfeed must hold JSON object text, or getAsJsonObject throws. Because this runs inside
        // convert's try, such parse errors arrive as IOException.
        JsonElement ele = parser.parse(subStr);
        JsonObject js = ele.getAsJsonObject();
        List<SubFeedBackBean> subList = new ArrayList<SubFeedBackBean>();
        Set<Map.Entry<String,JsonElement>> entries = js.entrySet();
        // Each top-level key becomes the subType of one entry. {"taste":{...},"service":{...}}
        // yields two beans with subTypes "taste" and "service", in the object's entry order.
        for(Map.Entry<String, JsonElement> entry : entries){
            SubFeedBackBean subBean = mGson.fromJson(entry.getValue(), subType);
            subBean.setSubType(entry.getKey());
            subList.add(subBean);
        }
        // An empty subfeed object gives an empty list, not null.
        bean.setSubList(subList);
        return bean;
    }
}
