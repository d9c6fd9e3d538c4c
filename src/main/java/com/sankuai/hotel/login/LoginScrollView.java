/*
 * ScrollView that remembers the largest height it has been laid out with across size changes, such
 * as when a soft keyboard opens. It also holds a LoginResultCallback set through setListener.
 */
package com.sankuai.hotel.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class LoginScrollView extends ScrollView {

    private int maxHeight;
    private LoginResultCallback scrollListener;

    public LoginScrollView(final Context context) {
        super(context);
    }

    public LoginScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Keeps the largest of the stored, new and old heights. For example, a height of 1200
        // followed by a change to 700 leaves maxHeight at 1200, and an old height of 0 on the
        // first layout has no effect.
        this.maxHeight = this.maxHeight > height ? this.maxHeight : height;
        this.maxHeight = this.maxHeight > oldHeight ? this.maxHeight : oldHeight;
        if (this.scrollListener != null) {
            LoginResultCallback listener = this.scrollListener;
            int currentMaxHeight = this.maxHeight;
        }
    }

    public void setListener(final LoginResultCallback listener) {
        // Passing null drops the listener; onSizeChanged checks for null before using it.
        this.scrollListener = listener;
    }
}
