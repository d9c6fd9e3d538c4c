/*
 * Tracks one HotelRangeSeekBar handle as a fractional position and pressed flag, converting
 * fractions to whole steps through the bar's mRange.
 */
package com.meituan.android.widget;

final class Thumb {

    private float position;

    private boolean pressed;

    final HotelRangeSeekBar bar;

    private Thumb(final HotelRangeSeekBar bar) {
        this.bar = bar;
    }

    Thumb(final HotelRangeSeekBar bar, final byte ignored) {
        this(bar);
    }

    public final float getPosition() {
        return position;
    }

    public final void setPosition(final float position) {
        this.position = position;
    }

    public final void setStep(final int step) {
        // Step 2 with mRange 4 gives position 0.5.
        this.position = (float) step / this.bar.mRange;
    }

    public final void setPressed(final boolean pressed) {
        this.pressed = pressed;
    }

    public final boolean isPressed() {
        return pressed;
    }

    public final int getStep() {
        // Rounds to the nearest step: 0.6 with mRange 4 gives 2.4 + 0.5, truncated to 2.
        return (int) (position * this.bar.mRange + 0.5D);
    }

    public final void syncPosition() {
        // Snaps the position to the step grid, so 0.6 with mRange 4 becomes 0.5.
        this.setStep(this.getStep());
    }

}
