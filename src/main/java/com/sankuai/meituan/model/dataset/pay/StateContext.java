/*
 * Runs the current pay-flow State against its PayDataSet. States call changeState themselves, so
 * successive request calls walk the steps in order, and request returns null until a state is set.
 */
package com.sankuai.meituan.model.dataset.pay;

import java.io.IOException;

public class StateContext {
    private State state;
    private PayDataSet dataSet;

    public StateContext(PayDataSet dataSet){
      this.dataSet=dataSet;
    }

    public void changeState(State state) {
        this.state = state;
    }


    public State getState(){
        return state;
    }

    public Object request() throws IOException {
        if (state != null) {
            return state.get(dataSet);
        }
        return null;
    }
}
