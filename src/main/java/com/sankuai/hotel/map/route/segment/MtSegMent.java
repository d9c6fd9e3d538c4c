/*
 * Base route segment holding a length, which the sliders show in metres, and a link to a next
 * segment so segments can form a chain.
 */
package com.sankuai.hotel.map.route.segment;

public class MtSegMent {
    
    private int mLength;
    
    private MtSegMent mNext;

    public int getLength() {
        return mLength;
    }

    public void setLength(int length) {
        mLength = length;
    }

    public MtSegMent getmNext() {
        return mNext;
    }

    public void setmNext(MtSegMent mNext) {
        this.mNext = mNext;
    }
    
}
