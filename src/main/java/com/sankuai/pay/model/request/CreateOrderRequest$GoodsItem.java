package com.sankuai.pay.model.request;

import com.google.gson.annotations.SerializedName;
import com.sankuai.model.JsonBean;

@JsonBean
public class CreateOrderRequest$GoodsItem {
    public long id;

    /**
     * Gson writes this field under the key "num", while id keeps its own name.
     */
    @SerializedName(value = "num")
    public int count;
}
