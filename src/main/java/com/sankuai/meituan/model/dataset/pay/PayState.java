/*
 * Final state of the flow: get returns null without calling the data set and leaves the context's
 * state unchanged.
 */
package com.sankuai.meituan.model.dataset.pay;

import com.sankuai.meituan.model.dataset.pay.bean.PayParams;
import com.sankuai.meituan.model.dataset.pay.bean.PayResult;

public class PayState extends State<PayResult>{
    private PayParams params;
    public PayState(StateContext context,PayParams params){
        super(context);
        this.params=params;
    }

    @Override
    PayResult get(PayDataSet dataSet) {
        return null;
    }
}
