/*
 * Builds a BuyInfo from a batched RPC reply whose root must be a JSON array. The first element
 * must report success 0 and is mapped straight onto BuyInfo; each later element is merged in by
 * fillBuyInfo, either as the bound phone number or as the consignee address list. An empty array
 * yields null, while a non-array root or malformed JSON becomes an IOException. The reader is
 * closed in every case.
 */
package com.sankuai.meituan.model.dataset.pay;

import com.sankuai.meituan.model.dao.Consignee;
import com.sankuai.meituan.model.dataset.ResponseConvertor;
import com.sankuai.meituan.model.dataset.pay.bean.BuyInfo;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

public class BuyInfoResponseConvertor extends ResponseConvertor<BuyInfo> {

    public BuyInfoResponseConvertor(Type type, Gson gson) {
        super(type, gson);
    }


    /**
     * Unlike PayResponseConvertor.checkSuccess, the error message here is only the msg text with
     * no status prefix, and a missing msg gives an empty message.
     */
    private BuyInfo convertBuyInfo(JsonObject object) throws IOException {
        if (!object.has("success")) {
            throw new IOException("Fail to get data");
        }
        int status = object.get("success").getAsInt();
        if (status != 0) {
            String msg = "";
            if (object.has("msg")) {
                msg = object.get("msg").getAsString();
            }
            throw new HttpResponseException(HttpStatus.SC_BAD_REQUEST, msg);
        }
        return gson.fromJson(object, type);
    }

    private void fillBuyInfo(BuyInfo buyInfo, JsonObject object) {
        // An element counts as the phone reply when it has a mobile other than "0". Otherwise it
        // is used as the address reply only if its own success is 0 and it has addresses, so a
        // failed extra call is skipped instead of failing the whole BuyInfo.
        if (object.has("mobile") && !object.get("mobile").getAsString().equals("0")) {
            buyInfo.setBindPhone(object.get("mobile").getAsString());
        } else if (object.has("success") && object.get("success").getAsInt() == 0 && object.has("addresses")) {
            List<Consignee> consigneeList = gson.fromJson(object.get("addresses"), getListAddressType());
            buyInfo.setConsignees(consigneeList);
        }
    }

    private Type getListAddressType(){
        return new TypeToken<List<Consignee>>(){}.getType();
    }

    @Override
    public BuyInfo convert(Reader reader) throws IOException {
        try {
            JsonElement element = parser.parse(reader);
            if (!element.isJsonArray()) {
                throw new JsonParseException("Root is not JsonArray");
            }
            JsonArray array = element.getAsJsonArray();
            BuyInfo buyInfo = null;
            if (array.size() > 0) {
                JsonObject buyinfo = array.get(0).getAsJsonObject();
                buyInfo = convertBuyInfo(buyinfo);
                for (int i = 1; i < array.size(); i++) {
                    fillBuyInfo(buyInfo, array.get(i).getAsJsonObject());
                }
            }
            return buyInfo;
        } catch (JsonParseException e) {
            IOException ioException = new IOException("Parse exception converting JSON to object");
            ioException.initCause(e);
            throw ioException;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
    }
}
