/*
 * Creates a LocalActivityManager in onCreate and forwards each later lifecycle step of the
 * fragment to it, so embedded activities are created, resumed, paused, stopped and destroyed along
 * with the fragment. Subclasses reach the manager through getLocalActivityManager, which returns
 * null until onCreate has run. The manager's own state is saved into the fragment's bundle under
 * KEY_STATE and handed back to dispatchCreate on re-creation.
 */
package com.sankuai.hotel.map.amap;

import android.app.LocalActivityManager;
import android.os.Bundle;

import com.sankuai.hotel.base.BaseRoboFragment;

/**
 * Fragment that hosts embedded activities (as a TabHost's content) and moves them through its own
 * lifecycle.
 */
public class LocalActivityManagerFragment extends BaseRoboFragment {
    private static final String KEY_STATE = "localActivityManagerState";

    private LocalActivityManager localActivityManager;

    protected LocalActivityManager getLocalActivityManager() {
        return localActivityManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second argument true puts the manager in single mode, where one embedded activity is
        // current at a time.
        localActivityManager = new LocalActivityManager(getActivity(), true);
        // On a fresh start there is no bundle, so dispatchCreate gets null and starts with no
        // restored state.
        localActivityManager.dispatchCreate(savedInstanceState == null ? null : savedInstanceState.getBundle(KEY_STATE));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(KEY_STATE, localActivityManager.saveInstanceState());
    }

    @Override
    public void onResume() {
        super.onResume();
        localActivityManager.dispatchResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isFinishing tells the manager whether this pause is final or temporary, such as during a
        // rotation.
        localActivityManager.dispatchPause(getActivity().isFinishing());
    }

    @Override
    public void onStop() {
        super.onStop();
        localActivityManager.dispatchStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localActivityManager.dispatchDestroy(getActivity().isFinishing());
    }
}
