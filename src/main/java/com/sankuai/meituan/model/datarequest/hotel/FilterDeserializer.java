/*
 * Turns one JSON filter object into a Filter: the name, selectkey, type and showtype members are
 * read as strings, then the "values" member is flattened into a list of FilterValue entries. The
 * values may come either as an array of objects or as a single object. In both shapes every
 * key/value pair becomes one FilterValue, whose key is the JSON key and whose name is the value's
 * string form. Each FilterValue also gets the parent filter's selectkey and showtype.
 */
package com.sankuai.meituan.model.datarequest.hotel;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 筛选器Filter条件反序列化。
 *
 */
public class FilterDeserializer implements JsonDeserializer<Filter> {

    
    @Override
    public Filter deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        Filter filter = new Filter();
        filter.setName(object.get("name").getAsString());
        filter.setSelectkey(object.get("selectkey").getAsString());
        filter.setType(object.get("type").getAsString());
        filter.setShowtype(object.get("showtype").getAsString());

        List<FilterValue> values = new ArrayList<FilterValue>();
        JsonElement ele = object.get("values");
        // Array form, e.g. [{"1":"A"},{"2":"B","3":"C"}], yields three values in reading order;
        // every array element must itself be a JSON object.
        if(ele.isJsonArray()) {
            JsonArray array = object.get("values").getAsJsonArray();
            for(JsonElement eleview:array) {
                Set<Map.Entry<String, JsonElement>> set = eleview.getAsJsonObject().entrySet();
                for(Map.Entry<String, JsonElement> entry:set) {
                    FilterValue value = new FilterValue();
                    value.setKey(entry.getKey());
                    value.setName(entry.getValue().getAsString());
                    // Reads back the fields set at the top, so those setters must run before this
                    // loop.
                    value.setSelectkey(filter.getSelectkey());
                    value.setShowType(filter.getShowtype());
                    values.add(value);
                }
            }
        }else {
            // Object form, e.g. {"1":"A","2":"B"}, yields two values with keys "1" and "2" and
            // names "A" and "B".
            JsonObject vobj =  ele.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> set = vobj.entrySet();
            for(Map.Entry<String, JsonElement> entry:set) {
                FilterValue value = new FilterValue();
                value.setKey(entry.getKey());
                value.setName(entry.getValue().getAsString());
                value.setSelectkey(filter.getSelectkey());
                value.setShowType(filter.getShowtype());
                values.add(value);
            }
        }
        filter.setValues(values);
        return filter;
    }

}
