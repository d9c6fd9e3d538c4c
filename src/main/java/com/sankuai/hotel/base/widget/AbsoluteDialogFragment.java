/*
 * Dialog fragment with no title whose window is positioned in onStart from its arguments, after
 * which subclasses can adjust the window in windowDeploy.
 */
package com.sankuai.hotel.base.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockDialogFragment;

/**
 * Dialog placed where its arguments say: "gravity" (top by default), "x" and "y" offsets, "width"
 * and "height" (match parent by default; -2 wraps the content).
 */
public class AbsoluteDialogFragment extends RoboSherlockDialogFragment {
    public static final String ARG_GRAVITY = "gravity";
    public static final String ARG_X = "x";
    public static final String ARG_Y = "y";
    public static final String ARG_WIDTH = "width";
    public static final String ARG_HEIGHT = "height";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is created, and onCreate runs before that.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no arguments an empty bundle is used, so every field takes its default: top
        // gravity, no offset, full size.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = args.getInt(ARG_GRAVITY, Gravity.TOP);
        lp.x = args.getInt(ARG_X, 0);
        // x and y offset the window from the edge the gravity names, e.g. y 100 with top gravity
        // places it 100 pixels below the top.
        lp.y = args.getInt(ARG_Y, 0);
        lp.width = args.getInt(ARG_WIDTH, WindowManager.LayoutParams.MATCH_PARENT);
        lp.height = args.getInt(ARG_HEIGHT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setAttributes(lp);
        windowDeploy(getDialog());
    }

    /**
     * Called after the placement above, for subclasses that set up the window further.
     */
    public void windowDeploy(Dialog dialog) {
    }
}
