package com.sankuai.hotel.base;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class Rotate3dAnimation extends Animation {
	public final String tag = getClass().getSimpleName();
	private final float fromDegrees;
	private final float toDegrees;
	private final float pivotY;
	private Camera camera;

	private float pivotX;
	private int width;
	private FlipDirection direction;
	private boolean reverse;

	/**
	 * Creates a new 3D rotation on the Y axis. The rotation is defined by its
	 * start angle and its end angle. Both angles are in degrees. The rotation
	 * pivots on a vertical edge of a view of the given width, chosen by the
	 * flip direction and whether the flip is reversed, at height centerY.
	 * While rotating, the view is moved horizontally by half its width.
	 */
	public Rotate3dAnimation(float fromDegrees, float toDegrees, boolean reverse, float centerY, FlipDirection direction, int prevWidth) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		// The pivot is on the right edge (x = prevWidth) for a forward LEFT_RIGHT or a reversed
		// RIGHT_LEFT flip, otherwise on the left edge.
		pivotX = direction == FlipDirection.LEFT_RIGHT && !reverse || direction == FlipDirection.RIGHT_LEFT && reverse ? prevWidth : 0.0f;
		this.pivotY = centerY;
		this.width = prevWidth;
		this.direction = direction;
		this.reverse = reverse;
	}

	@Override
	protected final void applyTransformation(float factor, Transformation matrix) {
		float rotate = fromDegrees + (toDegrees - fromDegrees) * factor;
		float factorY = pivotY;
		Camera roll = camera;
		Matrix angle = matrix.getMatrix();
		int direction_sign = direction == FlipDirection.LEFT_RIGHT ? 1 : -1;
		int trans = direction == FlipDirection.RIGHT_LEFT ? width : 0;
		int middle_trans = reverse ? trans : width / 2;

		// With width 200 and LEFT_RIGHT, x runs 100 to 200 forward and 0 to 100 reversed. With
		// RIGHT_LEFT, it runs 100 to 0 forward and 200 to 100 reversed. width / 2 is integer
		// division.
		float translateX = middle_trans + (width / 2 * factor) * direction_sign;

		// save/restore keeps each frame's rotation from stacking on the previous frame.
		roll.save();
		roll.rotateY(rotate);
		roll.getMatrix(angle);
		roll.restore();
		// The pivot is moved to the origin before rotating, then moved back at translateX.
		angle.preTranslate(-pivotX, -factorY);
		angle.postTranslate(translateX, factorY);
	}

	@Override
	public final void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// applyTransformation uses this camera, so initialize must run before the first frame.
		camera = new Camera();
	}
}
