/*
 * TextView subclass with only the inflation constructor, so it can be declared in layout XML but
 * not built from a Context alone.
 */
package com.gardatec.android.oneclickpay.open;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Title of a bank list tab; the selected tab shows in its selected state.
 */
public class TabTitle extends TextView {
    public TabTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
