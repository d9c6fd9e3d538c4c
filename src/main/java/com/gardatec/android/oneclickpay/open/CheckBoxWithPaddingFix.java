/*
 * Shifts the left compound padding of a CheckBox by a density-scaled amount that depends on the
 * API level.
 */
package com.gardatec.android.oneclickpay.open;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CheckBoxWithPaddingFix extends CheckBox {
    public CheckBoxWithPaddingFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxWithPaddingFix(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getCompoundPaddingLeft() {
        int sdkInt = Build.VERSION.SDK_INT;
        float density = this.getResources().getDisplayMetrics().density;
        // Below API 17 the padding shrinks by 10dp, otherwise it grows by 5dp. At density 2.0 that
        // is 20 and 10 pixels, since adding 0.5f before the int cast rounds to the nearest pixel.
        return sdkInt < 17 ? super.getCompoundPaddingLeft() - ((int) ((10f * density) + 0.5f))
                : super.getCompoundPaddingLeft() + ((int) ((5f * density) + 0.5f));
    }
}
