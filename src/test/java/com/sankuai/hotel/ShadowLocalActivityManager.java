/*
 * Robolectric shadow that makes LocalActivityManager.startActivity build the embedded activity
 * with Robolectric's controller and return its window. The two empty nested shadows leave TabHost
 * and TabSpec running their real code.
 */
package com.sankuai.hotel;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part: LocalActivityManager launches an embedded activity through the process's
 * ActivityThread, whose launch Robolectric does not support (no system context, no sandbox answer
 * from its package manager); here Robolectric's activity controller creates it, the state the
 * manager's owner has reached when a tab starts it. The two nested shadows let TabHost and its
 * tabs run as written: Robolectric's own only record a tab whose content is an activity and show
 * no view for it.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        try {
            // The intent has to name an explicit component; its class is loaded and cast to an
            // Activity type, so a class that is not one fails with ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Only create runs, not start or resume, and the id is ignored; the activity is not
            // recorded by Ui's tracking either.
            return Robolectric.buildActivity(type, intent).create().get().getWindow();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** TabHost as written. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /** TabHost's tabs as written. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
