/*
 * Shows a small badge that slides in and out over the pull-to-refresh content and flips an arrow
 * inside it. The constructor picks the top or bottom slide animations, background and arrow image
 * from the mode, and registers itself as listener for both slides. show and hide only start
 * slides; visibility itself changes in the listener callbacks. releaseToRefresh and pullToRefresh
 * turn only the inner arrow by half a turn each way.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.R;

public class IndicatorLayout extends FrameLayout implements Animation.AnimationListener {

    private final Animation flipUpAnimation, flipDownAnimation;
    private final ImageView arrowView;

    private Animation slideIn, slideOut;

    public IndicatorLayout(Context context, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode) {
        super(context);

        arrowView = new ImageView(context);
        // The arrow is centred, with the same padding dimension as margin on all four sides, so
        // the background drawable shows around it.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        int padding = getResources().getDimensionPixelSize(R.dimen.indicator_internal_padding);
        params.rightMargin = padding;
        params.leftMargin = padding;
        params.bottomMargin = padding;
        params.topMargin = padding;

        addView(arrowView, params);

        int inAnimResId, outAnimResId;
        // PULL_UP_TO_REFRESH slides from the bottom with an up arrow; every other mode falls to
        // the default branch and slides from the top with a down arrow.
        switch (mode) {
            case PULL_UP_TO_REFRESH:
                inAnimResId = R.anim.slide_in_from_bottom;
                outAnimResId = R.anim.slide_out_to_bottom;
                setBackgroundResource(R.drawable.indicator_bg_bottom);

                arrowView.setImageResource(R.drawable.arrow_up);
                break;
            case PULL_DOWN_TO_REFRESH:
            default:
                inAnimResId = R.anim.slide_in_from_top;
                outAnimResId = R.anim.slide_out_to_top;
                setBackgroundResource(R.drawable.indicator_bg_top);

                arrowView.setImageResource(R.drawable.arrow_down);
                break;
        }

        slideIn = AnimationUtils.loadAnimation(context, inAnimResId);
        slideIn.setAnimationListener(this);

        slideOut = AnimationUtils.loadAnimation(context, outAnimResId);
        slideOut.setAnimationListener(this);

        final Interpolator interpolator = new LinearInterpolator();
        // Pivots of 0.5 relative to self turn the arrow about its own centre. The two flips mirror
        // each other, 0 to -180 degrees and back, each over 150 ms at constant speed.
        flipUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(interpolator);
        flipUpAnimation.setDuration(150);
        // Fill-after keeps the arrow at its end angle once a flip stops, so after releaseToRefresh
        // it stays turned until pullToRefresh or a clearAnimation.
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180.0f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(interpolator);
        flipDownAnimation.setDuration(150);
        flipDownAnimation.setFillAfter(true);
    }

    public final boolean isVisible() {
        Animation currentAnim = getAnimation();
        if (null != currentAnim) {
            // While a slide is attached, only a slide-in counts as visible, so a badge that is
            // still sliding out already reports false.
            return (slideIn == currentAnim);
        }

        return getVisibility() == View.VISIBLE;
    }

    public final void hide() {
        startAnimation(slideOut);
    }

    public final void show() {
        // Clearing the arrow drops any kept flip, so the badge reappears with its arrow unrotated.
        arrowView.clearAnimation();
        startAnimation(slideIn);
    }

    /**
     * Visibility is committed only when a slide finishes. clearAnimation then lets isVisible fall
     * back to getVisibility.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == slideOut) {
            arrowView.clearAnimation();
            setVisibility(View.GONE);
        } else if (animation == slideIn) {
            setVisibility(View.VISIBLE);
        }

        clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // NO-OP
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Setting VISIBLE at the start lets a badge left GONE by a slide-out be drawn while it
        // slides back in.
        setVisibility(View.VISIBLE);
    }

    public final void releaseToRefresh() {
        arrowView.startAnimation(flipUpAnimation);
    }

    public final void pullToRefresh() {
        arrowView.startAnimation(flipDownAnimation);
    }
}
