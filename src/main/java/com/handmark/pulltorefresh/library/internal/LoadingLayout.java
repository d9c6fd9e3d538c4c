/*
 * Builds the header or footer of a pull-to-refresh view from an inflated layout: a title, an
 * optional subtitle and an image. The constructor picks mode-specific labels, applies colours,
 * background and drawable from the styled attributes, then calls reset. As the user pulls, onPullY
 * turns the image through its matrix, while pullToRefresh, releaseToRefresh and refreshing swap
 * the title. refreshing also spins the image, and reset undoes the spin and the turn.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.R;

/**
 * Internal UI for the different Pull-to-Refresh Views.
 */
public class LoadingLayout extends FrameLayout {

    private final ImageView headerImage;

    private final TextView titleView;
    private final TextView subTitleView;

    /**
     * Labels are parsed as HTML by formatLabel when shown, so they may carry markup.
     */
    private String pullLabel;
    private String refreshingLabel;
    private String releaseLabel;

    private final Matrix arrowMatrix;
    /**
     * Half the drawable's intrinsic width and height, set by setLoadingDrawable, so onPullY turns
     * the image about its centre; a 48 by 48 drawable gives 24, 24.
     */
    private float pivotX;
    private float pivotY;

    /**
     * One full turn every 600 ms, repeated without end; only clearAnimation in reset stops it.
     */
    private final Animation rotateAnimation;

    public LoadingLayout(Context context, final com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode, TypedArray attrs) {
        super(context);
        ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);

        titleView = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        subTitleView = (TextView) header.findViewById(R.id.pull_to_refresh_sub_text);
        headerImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);

        // Matrix scaling lets onPullY turn the image by replacing the matrix, with no view
        // animation.
        headerImage.setScaleType(ScaleType.MATRIX);
        arrowMatrix = new Matrix();
        headerImage.setImageMatrix(arrowMatrix);

        final Interpolator interpolator = new LinearInterpolator();
        rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(600);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);

        // PULL_UP_TO_REFRESH uses the from-bottom strings; any other mode uses the default ones.
        switch (mode) {
            case PULL_UP_TO_REFRESH:
                // Set Labels
                pullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
                refreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
                releaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
                break;

            case PULL_DOWN_TO_REFRESH:
            default:
                // Set Labels
                pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
                refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
                releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
                break;
        }

        ColorStateList textColor;
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
            textColor = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
            // An attribute that is present but gives no colour list falls back to opaque black.
            textColor = null == textColor ? ColorStateList.valueOf(0xFF000000) : textColor;
            // setTextColor also colours the subtitle, so the subtitle colour must be applied after
            // it to win.
            setTextColor(textColor);
        }

        ColorStateList subTextColor;
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderSubTextColor)) {
            subTextColor = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderSubTextColor);
            subTextColor = null == subTextColor ? ColorStateList.valueOf(0xFF000000) : subTextColor;
            setSubTextColor(subTextColor);
        }

        // Try and get defined drawable from Attrs
        Drawable imageDrawable = null;
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
            Drawable background = attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
            if (null != background) {
                // A background that resolves to null leaves the current background unchanged.
                setBackgroundDrawable(background);
            }
        }

        if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawable)) {
            imageDrawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
        }
        // The default drawable is used both when the attribute is missing and when it resolves to
        // null.
        if (null == imageDrawable) {
            imageDrawable = context.getResources().getDrawable(R.drawable.default_ptr_drawable);
        }
        // Set Drawable, and save width/height
        setLoadingDrawable(imageDrawable);

        reset();
    }

    private CharSequence formatLabel(final String text) {
        // Inside the layout editor the raw string is shown unparsed.
        return isInEditMode() ? text : Html.fromHtml(text);
    }

    public final void reset() {
        titleView.setText(formatLabel(pullLabel));

        headerImage.setVisibility(View.VISIBLE);
        headerImage.clearAnimation();

        // Reset the arrow rotation
        arrowMatrix.reset();
        headerImage.setImageMatrix(arrowMatrix);

        // The subtitle stays hidden until it has text, which also brings it back after refreshing
        // hid it.
        if (TextUtils.isEmpty(subTitleView.getText())) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
        }
    }

    public final void onPullY(final float scale) {
        // The angle grows linearly and is not clamped: a scale of 0.5 gives 45 degrees, 1 gives
        // 90, and 2 gives 180.
        final float angle = 90f * scale;
        // setRotate replaces the whole matrix rather than adding to it, so each call sets an
        // absolute angle.
        arrowMatrix.setRotate(angle, pivotX, pivotY);
        headerImage.setImageMatrix(arrowMatrix);
    }

    public final void releaseToRefresh() {
        titleView.setText(formatLabel(releaseLabel));
    }

    public final void refreshing() {
        titleView.setText(formatLabel(refreshingLabel));
        headerImage.startAnimation(rotateAnimation);
        // Hidden only during refreshing; reset shows it again if it still has text.
        subTitleView.setVisibility(View.GONE);
    }

    public final void pullToRefresh() {
        titleView.setText(formatLabel(pullLabel));
    }

    public void setLoadingDrawable(final Drawable imageDrawable) {
        headerImage.setImageDrawable(imageDrawable);
        pivotX = imageDrawable.getIntrinsicWidth() / 2f;
        pivotY = imageDrawable.getIntrinsicHeight() / 2f;
    }

    /**
     * The label setters only store the text; the title changes at the next reset or state call
     * that shows that label.
     */
    public void setPullLabel(final String pullLabel) {
        this.pullLabel = pullLabel;
    }

    public void setRefreshingLabel(final String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    public void setReleaseLabel(final String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void setSubHeaderText(final CharSequence label) {
        // Null or empty text hides the subtitle but keeps its old text, so a later reset still
        // sees that text and shows it again.
        if (TextUtils.isEmpty(label)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setText(label);
            subTitleView.setVisibility(View.VISIBLE);
        }
    }

    public void setSubTextColor(int color) {
        // The int overloads wrap one colour in a ColorStateList that uses it for every state.
        setSubTextColor(ColorStateList.valueOf(color));
    }

    public void setSubTextColor(final ColorStateList color) {
        subTitleView.setTextColor(color);
    }

    public void setTextColor(int color) {
        setTextColor(ColorStateList.valueOf(color));
    }

    public void setTextColor(final ColorStateList color) {
        titleView.setTextColor(color);
        subTitleView.setTextColor(color);
    }

}
