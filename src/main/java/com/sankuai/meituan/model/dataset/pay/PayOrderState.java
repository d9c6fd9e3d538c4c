/*
 * Second step of the purchase flow: it creates the order through PayDataSet.createPayOrder with
 * the stored params and, when attached to a StateContext, moves that context on to a PayState
 * built with null params.
 */
package com.sankuai.meituan.model.dataset.pay;

import com.sankuai.meituan.model.dataset.pay.bean.PayOrder;
import com.sankuai.meituan.model.dataset.pay.bean.PayOrderParams;

import java.io.IOException;

public class PayOrderState extends State<PayOrder> {
    private PayOrderParams params;
    public PayOrderState(StateContext context,PayOrderParams params){
       super(context);
       this.params=params;
    }

    @Override
    public PayOrder get(PayDataSet dataSet) throws IOException {
        PayOrder result = dataSet.createPayOrder(params);
        if(context!=null){
            //change state
            context.changeState(new PayState(context,null));
        }
        return result;
    }
}
