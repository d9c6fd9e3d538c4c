/*
 * Runnable that calls jump on a Welcome screen, holding it only through a weak reference so the
 * pending task does not keep the screen alive.
 */
package com.sankuai.hotel;

import java.lang.ref.WeakReference;

final class WelcomeDelayedTask implements Runnable {
    final WeakReference<Welcome> welcomeRef;

    private WelcomeDelayedTask(Welcome html5LoginWelcome) {
        this.welcomeRef = new WeakReference<Welcome>(html5LoginWelcome);
    }

    WelcomeDelayedTask(Welcome html5LoginWelcome, byte unused) {
        this(html5LoginWelcome);
    }

    @Override
    public final void run() {
        Welcome html5LoginWelcome = welcomeRef.get();
        // If the screen has already been collected, the run does nothing.
        if (html5LoginWelcome != null) {
            html5LoginWelcome.jump();
        }
    }
}
