/*
 * Drawable with empty draw, alpha and color filter methods; the owner view it is given is not
 * kept.
 */
package com.meituan.android.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Draws nothing: holds the clear button's place while the button is hidden.
 */
final class EditTextClearDrawable extends Drawable {

    EditTextClearDrawable(TextView owner) {
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // TRANSPARENT tells the framework that this drawable covers nothing beneath it.
        return PixelFormat.TRANSPARENT;
    }
}
