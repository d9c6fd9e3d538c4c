/*
 * Serializable holder for one cancellation rule filled from JSON: the last cancel time kept as a
 * string, plus two integer fields.
 */
package com.sankuai.meituan.model.datarequest.reservation;

import com.sankuai.model.JsonBean;

import java.io.Serializable;

@JsonBean
public class CancelRule implements Serializable {
    /**
     * Kept as the raw string from the server; nothing here parses it into a time.
     */
    private String lastCancelTime;
    /**
     * The int fields stay 0 when the JSON leaves them out.
     */
    private int openMaxRetainTime;
    private int qt;

    public String getLastCancelTime() {
        return lastCancelTime;
    }

    public void setLastCancelTime(String lastCancelTime) {
        this.lastCancelTime = lastCancelTime;
    }

    public int getOpenMaxRetainTime() {
        return openMaxRetainTime;
    }

    public void setOpenMaxRetainTime(int openMaxRetainTime) {
        this.openMaxRetainTime = openMaxRetainTime;
    }

    public int getQt() {
        return qt;
    }

    public void setQt(int qt) {
        this.qt = qt;
    }
}
