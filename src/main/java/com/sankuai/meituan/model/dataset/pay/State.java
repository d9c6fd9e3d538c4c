/*
 * One step of the pay flow; get runs it on a PayDataSet and may advance the context.
 */
package com.sankuai.meituan.model.dataset.pay;

import java.io.IOException;

public abstract class State<T> {
      protected StateContext context;
      public State(StateContext context){
          this.context=context;
      }
      abstract T get(PayDataSet dataSet) throws IOException;
}
