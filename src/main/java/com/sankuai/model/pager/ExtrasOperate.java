/*
 * Read access to a page source's extras, stid and total count.
 */
package com.sankuai.model.pager;

public interface ExtrasOperate {
    String getExtras();

    String getStid();

    long getTotal();
}
