/*
 * The fragment is kept across activity re-creation, such as rotation, because onCreate marks it as
 * retained.
 */
package com.sankuai.hotel.booking;

import android.os.Bundle;

import roboguice.fragment.RoboFragment;

public class CreateOrderWorkFragment extends RoboFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

}
