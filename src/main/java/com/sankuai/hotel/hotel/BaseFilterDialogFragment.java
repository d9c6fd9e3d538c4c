/*
 * Base fragment for filter pop-ups. onCreate reads an optional popup name from the arguments.
 * removeSelf uses that name to decide whether to pop the back stack before removing the fragment.
 * It then walks up through any parent of the same type, so a nested chain of filter fragments
 * closes together.
 */
package com.sankuai.hotel.hotel;

import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.hotel.base.BaseRoboFragment;

/**
 * 筛选器弹出界面基础类。
 */
public class BaseFilterDialogFragment extends BaseRoboFragment {
    public static final String ARG_TAG_POPUP = "popup";

    protected String popupName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        if(getArguments() != null) {
            this.popupName = getArguments().getString(ARG_TAG_POPUP);
        }
        
    }
    

    /**
     * 移除自身Fragment。
     */
    public void removeSelf() {
        if(!TextUtils.isEmpty(popupName)) {
            getFragmentManager().popBackStack();
        }
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if(getParentFragment() instanceof BaseFilterDialogFragment) {
            ((BaseFilterDialogFragment)getParentFragment()).removeSelf();
        }
    }
}
