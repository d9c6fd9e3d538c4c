/*
 * Landmark selector backed by the adapter injected under the name "mecca", with the overlay letter
 * shifted left of center.
 */
package com.sankuai.hotel.area;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.hotel.global.AppConfig;

public class MeccaSelectorFragment extends HotelLandMarkSelectorFragment {
    @Inject @Named("mecca")
    private LandMarkSelectorAdapter meccaAdapter;

    @Override
    protected LandMarkSelectorAdapter getViewPointAdapter() {
        return meccaAdapter;
    }

    @Override
    protected void setScreenCenter(TextView tv) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // The negative left margin is 5/36 of sWidthPixels, so a value of 1080 gives -150.
        lp.setMargins(-AppConfig.sWidthPixels * 5 / 36, 0, 0, 0);
        tv.setLayoutParams(lp);
    }
}
