/*
 * Flips a ViewAnimator to its next child with a two-stage 3D rotation: the current view turns
 * edge-on, then the next view turns back to flat from the opposite side. Each stage lasts 100 ms,
 * and the caller's two listeners watch one stage each.
 */
package com.sankuai.hotel.base;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ViewAnimator;

public final class FlipAnimationHelper {
    public static void flip(ViewAnimator switcher, FlipDirection direction, Animation.AnimationListener outAnimListener, Animation.AnimationListener inAnimListener) {
        View currentView = switcher.getCurrentView();
        // Wraps around: with three children and child 2 showing, the next index is (2+1)%3 = 0.
        int nextIndex = (switcher.getDisplayedChild() + 1) % switcher.getChildCount();
        switcher.getChildAt(nextIndex);
        // Out stage: for LEFT_RIGHT it turns from 0 to 90 degrees, speeding up as it goes.
        Animation outAnimation = new Rotate3dAnimation(FlipDirection.getInitialDegrees(),
                direction.getToDegrees(), true, ((float) currentView.getHeight()) / 2.0f, direction,
                currentView.getWidth());
        outAnimation.setDuration(100);
        outAnimation.setFillAfter(true);
        outAnimation.setInterpolator(new AccelerateInterpolator());
        AnimationSet outAnimationSet = new AnimationSet(true);
        outAnimationSet.addAnimation(outAnimation);
        Animation inAnimation = new Rotate3dAnimation(direction.getFromDegrees(),
                FlipDirection.getFinalDegrees(), false, ((float) currentView.getHeight()) / 2.0f, direction
                , currentView.getWidth());
        inAnimation.setDuration(100);
        inAnimation.setFillAfter(true);
        inAnimation.setInterpolator(new DecelerateInterpolator());
        // Delaying by the out duration makes the in stage begin as the out stage ends; for
        // LEFT_RIGHT it runs from -90 back to 0.
        inAnimation.setStartOffset(100);
        AnimationSet inAnimationSet = new AnimationSet(true);
        inAnimationSet.addAnimation(inAnimation);
        outAnimationSet.setAnimationListener(outAnimListener);
        inAnimationSet.setAnimationListener(inAnimListener);
        // Both animations are set before the child change, since the animator applies them when
        // the displayed child switches.
        switcher.setOutAnimation(outAnimationSet);
        switcher.setInAnimation(inAnimationSet);
        switcher.setDisplayedChild(nextIndex);
    }
}
