/*
 * First step of the purchase flow: it fetches BuyInfo for the stored params and, when attached to
 * a StateContext, advances that context to a PayOrderState.
 */
package com.sankuai.meituan.model.dataset.pay;

import com.sankuai.meituan.model.dataset.pay.bean.BuyInfo;
import com.sankuai.meituan.model.dataset.pay.bean.BuyInfoParams;
import com.sankuai.meituan.model.dataset.pay.bean.PayOrderParams;

import java.io.IOException;

public class BuyInfoState extends State<BuyInfo> {
    private BuyInfoParams params;

    public BuyInfoState(StateContext context,BuyInfoParams params) {
        super(context);
        this.params=params;
    }

    @Override
    BuyInfo get(PayDataSet dataSet) throws IOException {
        BuyInfo buyInfo=dataSet.getBuyInfo(params);
        if(context!=null) {
            //change state
            PayOrderParams payOrderParams = new PayOrderParams();
            context.changeState(new PayOrderState(context,payOrderParams));
        }
        return buyInfo;
    }
}
