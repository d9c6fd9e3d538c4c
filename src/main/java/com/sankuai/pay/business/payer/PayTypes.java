/*
 * Enumerates payment types, each carrying a fixed integer code: 1, 2 or 4.
 */
package com.sankuai.pay.business.payer;

public enum PayTypes {

    UPPAY(1), YEEPAT(2), CCB(4);

    /**
     * Code passed to the constructor by each constant.
     */
    public int value;

    PayTypes(int value) {
        this.value = value;
    }

}
